// Working replacement of RxPermissions' headless fragment: runs one permission request at a time through
// the activity result API and hands each result to the request that asked for it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final class Pending {
        final String[] permissions;
        final PublishSubject<Boolean> subject = PublishSubject.create();

        Pending(String[] permissions) {
            this.permissions = permissions;
        }
    }

    private final ArrayDeque<Pending> queue = new ArrayDeque<>();

    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    Observable<Boolean> request(String[] permissions) {
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        Pending pending = new Pending(permissions);
        queue.add(pending);
        // Only the request at the head of the queue is launched; a later request waits until
        // onResult launches it, whereas the library's fragment calls requestPermissions for each
        // request as it arrives.
        if (queue.size() == 1) {
            launcher.launch(permissions);
        }
        return pending.subject;
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onResult(Map<String, Boolean> result) {
        Pending pending = queue.poll();
        if (pending == null) {
            return;
        }
        boolean granted = !result.isEmpty();
        for (String permission : pending.permissions) {
            Boolean value = result.get(permission);
            granted &= value != null ? value : isGranted(new String[]{permission});
        }
        pending.subject.onNext(granted);
        pending.subject.onComplete();
        Pending next = queue.peek();
        if (next != null) {
            launcher.launch(next.permissions);
        }
    }
}

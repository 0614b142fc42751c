// Working replacement of NewbieGuide 2.x: entry point building a guide over an activity or fragment.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        // Unlike the library, only the fragment's activity is kept.
        return new Builder(fragment.requireActivity());
    }
}

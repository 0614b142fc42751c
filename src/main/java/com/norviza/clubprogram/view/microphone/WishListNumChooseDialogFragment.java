/*
 * Offers a fixed list of gift counts in a dialog anchored to the bottom of the screen and reports
 * the one tapped. onViewCreated fills the adapter with seven labels, each a number followed by a
 * phrase in full-width brackets. A tap parses the leading number, passes it to the
 * NumSelectListener if one is set, and dismisses the dialog. Cancel and the root view dismiss
 * without reporting anything.
 */
package com.norviza.clubprogram.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.norviza.clubprogram.view.club.adapter.GiftTextAdapter;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WishListNumChooseDialogFragment extends BaseDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GiftTextAdapter giftTextAdapter;
    private List<String> numOptions;
    private NumSelectListener numSelectListener;

    /**
     * Reads the digits before the full-width bracket "（". For example, "520（我爱你）" has the bracket
     * at index 3, so "520" is parsed to 520L. Every label in numOptions contains that bracket. A
     * label without it would make indexOf return -1 and substring throw.
     */
    private long parseLeadingNumber(String text) {
        int index = text.indexOf("（");
        String s = text.substring(0, index);
        return Long.parseLong(s);
    }

    /**
     * Must be set before the dialog is shown. Without it, a tap only dismisses the dialog.
     */
    public void setNumSelectListener(NumSelectListener numSelectListener) {
        this.numSelectListener = numSelectListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wish_list_list_view, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the same full-screen, bottom-anchored, transparent window setup as the wish list
        // dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, window.getContext().getResources().getDisplayMetrics().heightPixels);
        window.setGravity(Gravity.BOTTOM);
    }


    @OnClick({R.id.tv_cancel, R.id.view_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_root:
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        giftTextAdapter = new GiftTextAdapter();
        recyclerView.setAdapter(giftTextAdapter);
        giftTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to String because the adapter holds the labels from numOptions.
                long data = parseLeadingNumber((String) adapter.getItem(position));
                if (numSelectListener != null) {
                    numSelectListener.onNumSelected(data);
                }
                // Dismisses after the callback, so the listener runs while this dialog is still
                // attached.
                dismiss();
            }
        });

        // The list order is the display order. The smallest option is 1, so a selection never
        // reports 0, which the wish form treats as unset.
        numOptions = new ArrayList<>();
        numOptions.add("1（一心一意）");
        numOptions.add("2（好事成双）");
        numOptions.add("10（十全十美）");
        numOptions.add("66（一切顺利）");
        numOptions.add("188（要抱抱）");
        numOptions.add("520（我爱你）");
        numOptions.add("1314（一生一世）");

        giftTextAdapter.setNewData(numOptions);

    }

    public interface NumSelectListener {
        void onNumSelected(long numSelected);
    }
}

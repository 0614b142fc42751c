/*
 * Shows a wheel of caller-supplied strings with a title and reports the confirmed item to a
 * listener. onViewCreated fills the wheel and keeps selectedIndex in step with it through
 * selectItem. onClick, bound to both buttons, reads the item at that index on confirm and then
 * dismisses. A framework-recreated instance dismisses itself, since the items, title and listener
 * are not saved.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.contrarywind.listener.OnItemSelectedListener;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;
import com.contrarywind.view.WheelView;

import goodnight.not.club.R;

import java.util.Arrays;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class SelectListDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String[] items;
    private ItemSelectListener listener;
    private String title;
    /**
     * Starts at 0, so confirming without scrolling returns the first item unless a preset below
     * changes it.
     */
    private int selectedIndex = 0;
    private OnItemSelectedListener wheelListener;

    public SelectListDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework: the items, title and select listener are gone.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public SelectListDialogFragment(String[] items, String title) {
        this.items = items;
        this.title = title;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The listener is optional; cancel or any other ID just closes.
                if (listener != null && selectedIndex != -1)
                    listener.onItemSelected(items[selectedIndex]);
                break;
            case R.id.tv_cancel:
            default:
                break;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_select_list_choose, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WheelView wheelView = view.findViewById(R.id.wheel_list);
        wheelView.setDividerColor(Color.parseColor("#66000000"));
        wheelView.setTextColorOut(Color.parseColor("#727176"));
        wheelView.setTextColorCenter(Color.WHITE);
        wheelView.setCyclic(false);
        // Arrays.asList wraps the caller's array without copying, so the wheel shows its current
        // contents.
        wheelView.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(items)));
        wheelView.setOnItemSelectedListener(index -> {
            selectItem(index);
        });
        tvTitle.setText(title);
        // Titles containing 身高 (height) or 体重 (weight) preset the wheel to index 25 or 20, and
        // selectedIndex is set to match so confirm returns the item shown.
        if (title.contains("身高")) {
            selectedIndex = 25;
            wheelView.setInitPosition(25);
        } else if (title.contains("体重")) {
            selectedIndex = 20;
            wheelView.setInitPosition(20);
        }
    }

    /**
     * Records the wheel's position for onClick and forwards it to wheelListener when one is set.
     */
    private void selectItem(int index) {
        selectedIndex = index;
        if (wheelListener != null) {
            wheelListener.onItemSelected(index);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }
}

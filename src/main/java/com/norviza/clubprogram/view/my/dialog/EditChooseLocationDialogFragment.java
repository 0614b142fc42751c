/*
 * Shows a bottom-anchored dialog and, while building its view, opens a separate two-column
 * province and city picker filled from a fixed list in code. onCreateView fills the lists first
 * because showPicker hands them to the picker right after building it. The dialog's own confirm
 * and cancel buttons both just dismiss it, and the picker's select and change callbacks have empty
 * bodies.
 */
package com.norviza.clubprogram.view.my.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norviza.clubprogram.base.fragment.BaseDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.Objects;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

public class EditChooseLocationDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {

    private OptionsPickerView picker;
    /**
     * Index i of cities holds the cities of province i, so the two lists must keep the same length
     * and order.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_location_choose, null);
        fillLocationData();
        showPicker();
        return view;
    }

    private void showPicker() {
        // setSelectOptions(0, 1) starts on the first province and its second city, which is valid
        // because every province here has at least two cities.
        picker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        })
                .setTitleText("请选择城市")
                .setTextSize(20)
                .setCancelColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.parseColor("#1B1D21"))
                .setSubmitColor(Color.parseColor("#1B1D21"))
                .setTitleColor(Color.parseColor("#FFFFFF"))
                .setTextColorCenter(Color.parseColor("#FFFFFF"))
                .setDividerColor(Color.parseColor("#FFFFFF"))
                .setTextColorOut(Color.parseColor("#FFFFFF"))

                .setCyclic(true)
                .setLinkage(false)
                .setLabels("省", "市", "区")
                .setCurrentItem(0)
                .setOnOptionsChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsChanged(int options1, int option2, int options3) {

                    }
                })
                .build();
        // Only provinces and cities are passed, so no data is supplied for a third column.
        picker.setPicker(provinces, cities);//二级选择器
        picker.show();
    }

    /**
     * Three provinces with four, four and two cities; the city lists are added in the same order
     * as the provinces to keep the indexes matched.
     */
    private void fillLocationData() {
        provinces.add("广东");
        provinces.add("湖南");
        provinces.add("广西");
        ArrayList<String> guangdong = new ArrayList<>();
        guangdong.add("广州");
        guangdong.add("佛山");
        guangdong.add("东莞");
        guangdong.add("珠海");
        ArrayList<String> hunan = new ArrayList<>();
        hunan.add("长沙");
        hunan.add("岳阳");
        hunan.add("株洲");
        hunan.add("衡阳");
        ArrayList<String> guangxi = new ArrayList<>();
        guangxi.add("桂林");
        guangxi.add("玉林");
        cities.add(guangdong);
        cities.add(hunan);
        cities.add(guangxi);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.BottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Full screen width at the bottom, with a transparent window background so only the
        // layout's own drawing shows.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both IDs must exist in dialog_fragment_location_choose; otherwise findViewById returns
        // null and setOnClickListener throws.
        View confirm = view.findViewById(R.id.tv_confirm);
        View cancel = view.findViewById(R.id.tv_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Confirm and cancel behave the same: nothing is read from the picker and the dialog closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                break;
            case R.id.tv_cancel:
            default:
                break;
        }
        dismiss();
    }
}

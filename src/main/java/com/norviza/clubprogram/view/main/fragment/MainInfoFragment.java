/*
 * Fragment that inflates fragment_main_info and binds one TextView; its view-init and lazy-load
 * hooks do nothing. The binding id is taken from butterknife.R, while the layout id comes from the
 * app's R.
 */
package com.norviza.clubprogram.view.main.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.R;

import com.norviza.clubprogram.base.fragment.BaseFragment;

public class MainInfoFragment extends BaseFragment {

    @BindView(R.id.text) TextView text;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return goodnight.not.club.R.layout.fragment_main_info;
    }


}

/*
 * Shows a secure full-screen pager of the media items passed in under "preMediaList", with a
 * "current/total" counter, a back button and an optional delete button. initPresenter finds the
 * views, reads the intent extras, sets up the adapter and jumps to "selectPosition". initData
 * attaches the delete listener, so it relies on initPresenter having already found deleteImg.
 * Deleting removes the current item and refreshes the counter. Every back press returns whatever
 * list remains under "remainFiles" with RESULT_OK, and videos are released whenever the screen
 * pauses.
 */
package com.norviza.clubprogram.view.club.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lcw.library.imagepicker.view.HackyViewPager;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.view.club.adapter.DynamicPreViewPagerAdapter;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import goodnight.not.club.R;

import java.util.ArrayList;

public class PreviewDynamicPicActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    HackyViewPager viewPager;
    TextView pageInfoTv;
    ImageView deleteImg;
    ImageView backImg;

    /**
     * Starts as an empty list but is replaced by the intent extra in initPresenter, so it can
     * become null when that extra is missing.
     */
    private ArrayList<DynamicMediaData> mediaList = new ArrayList<>();

    private DynamicPreViewPagerAdapter adapter;

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePageInfo(position);
    }

    @SuppressLint("DefaultLocale")
    private void updatePageInfo(int position) {
        // Guards against position -1 and against an empty list; with no items the counter keeps
        // its previous text.
        if (position == -1) {
            return;
        }
        int total = mediaList.size();
        if (total == 0) {
            return;
        }
        // Converts the zero-based position to a one-based counter, for example position 2 of 5
        // items shows "3/5".
        pageInfoTv.setText(String.format("%d/%d", position + 1, total));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preview_dynamic_pic_list;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initPresenter() {
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        viewPager = findViewById(R.id.vp_dynamic_preview);
        pageInfoTv = findViewById(R.id.tv_pic_list_info);
        deleteImg = findViewById(R.id.iv_dynamic_pic_list_delete);
        backImg = findViewById(R.id.image_back);
        backImg.setOnClickListener(view -> onBackClick(view));
        mediaList = getIntent().getParcelableArrayListExtra("preMediaList");
        if (mediaList != null && !mediaList.isEmpty()) {
            // The delete button is hidden only when the caller passes hideDelete as true; by
            // default it stays visible.
            if (getIntent().getBooleanExtra("hideDelete", false)) {
                deleteImg.setVisibility(View.GONE);
            }
            adapter = new DynamicPreViewPagerAdapter(PreviewDynamicPicActivity.this, mediaList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            adapter.notifyDataSetChanged();
            // updatePageInfo is called directly because setCurrentItem does not report a page
            // change when the target equals the current item, for example the default 0, so
            // onPageSelected would not set the counter.
            int selectPosition = getIntent().getIntExtra("selectPosition", 0);
            viewPager.setCurrentItem(selectPosition);
            updatePageInfo(selectPosition);
        }
    }

    @Override
    protected void initData() {
        deleteImg.setOnClickListener(view -> onDeleteClick(view));

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onDeleteClick(View view) {
        // Without a media list there is nothing to delete.
        if (mediaList == null) return;
        // Removes the item currently shown, then refreshes the adapter and the counter; for
        // example, deleting the second of three items leaves the counter reading from the new
        // current item over 2.
        mediaList.remove(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
        updatePageInfo(viewPager.getCurrentItem());
        // Deleting the last item leaves the screen and returns an empty list to the caller.
        if (mediaList.size() == 0) {
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video playing in the pager whenever the screen is paused, not only when it
        // closes.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The list is returned as it stands, including after deletions, and is null if no list was
        // passed in.
        data.putParcelableArrayListExtra("remainFiles", mediaList);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}

/*
 * Shows a full-screen, bottom-anchored dialog where the user picks a gift from scene tabs and
 * hands the choice to a listener on confirm. When the view is created it asks the presenter to
 * load gift templates. showGiftScenes gets the scenes, drops the first lucky scene, fills the tab
 * strip and selects tab 0. selectSceneTab moves the selected flag between tabs and calls
 * initGiftPages, which rebuilds the paged gift grid and its page dots. selectedGift starts as a
 * scene's first gift and changes through the grid adapter's callback; confirm passes it to the
 * listener and dismisses.
 */
package com.norviza.clubprogram.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.view.club.adapter.GiftSceneTitleAdapter;

import app.club.mvp.GiftPresenter;
import app.club.mvp.GiftView;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GiftChooseDialogFragment extends BaseMvpDialogFragment<GiftPresenter> implements GiftView {
    private final String TAG = "GiftChooseDialogFragment";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.recycler_view_dot)
    RecyclerView recyclerViewDot;
    /**
     * Index of the first visible gift page; the scroll listener compares against it so the dot
     * adapter is only told when the page actually changes.
     */
    private int currentPage = 0;//第几页
    private GiftSceneTitleAdapter sceneTitleAdapter;
    @BindView(R.id.layout_gift)
    RelativeLayout layoutGift;
    @BindView(R.id.tab_title_recycler_view)
    RecyclerView tabTitleRcv;
    private List<GiftSceneTemplateData> sceneList = new ArrayList<>();
    /**
     * -1 means no tab has been selected yet, so selectSceneTab has no old tab to clear.
     */
    private int selectedSceneIndex = -1;
    /**
     * Stays null until a scene with at least one gift is shown; confirm passes it to the listener
     * even when null.
     */
    private GiftTemplateData selectedGift;
    private OnGiftConfirmListener confirmListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift_choose, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Sizes the window to the full display width and height, with no decor padding and bottom
        // gravity, so the layout spans the screen.
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, window.getContext().getResources().getDisplayMetrics().heightPixels);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Splits the gifts into pages of at most 8, e.g. 19 gifts give pages of 8, 8 and 3 and dot
     * indices 0, 1, 2. An empty list gives no pages and no dots, and leaves selectedGift and
     * GiftAdapter.selectedGiftId as they were.
     */
    private void initGiftPages(List<GiftTemplateData> giftTemplateDataList) {
        if (giftTemplateDataList.size() > 0) {
            // 重置选中礼物ID
            GiftAdapter.selectedGiftId = giftTemplateDataList.get(0).getGiftTemplateId();

            // Keeps the fragment's selection in step with the adapter's static selected id, so
            // confirming without a tap sends the first gift.
            selectedGift = giftTemplateDataList.get(0);
        }
        List<List<GiftTemplateData>> mList = new ArrayList<>();
        List<GiftTemplateData> pageArr = null;
        for (GiftTemplateData giftTemplateData : giftTemplateDataList) {
            if (pageArr == null) {
                pageArr = new ArrayList<>();
            }
            // The page is flushed and replaced as soon as it reaches 8, so this add always has
            // room; a partial page is left for the final check.
            if (pageArr.size() != 8) pageArr.add(giftTemplateData);

            if (pageArr.size() == 8) {
                mList.add(pageArr);
                pageArr = new ArrayList<>();
            }
        }
        // 最后一页
        if (pageArr != null && pageArr.size() != 0) mList.add(pageArr);

        final GiftAdapter adapter = new GiftAdapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        adapter.setListener(new GiftAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(GiftTemplateData giftTemplateData) {
                selectedGift = giftTemplateData;
            }
        });

        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            integers.add(i);
        }
        final DotAdapter dotAdapter = new DotAdapter(integers);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDot.setLayoutManager(manager);
        recyclerViewDot.setAdapter(dotAdapter);
        // The snap helper attached in onViewCreated makes pages settle one at a time, so the first
        // visible position is the page the dots should mark.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemPosition = layoutManager.findFirstVisibleItemPosition();
                if (currentPage != itemPosition) {
                    currentPage = itemPosition;
                    dotAdapter.setSelectedIndex(currentPage);
                }
            }
        });
    }

    @OnClick({R.id.view_root, R.id.tv_confirm})
    public void onViewClicked(View view) {
        MyApplication.getInstance().getUserInfo();
        switch (view.getId()) {
            case R.id.view_root:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    // May pass null when the current scene had no gifts.
                    confirmListener.onGiftChosen(selectedGift);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadGiftTemplates();
        sceneTitleAdapter = new GiftSceneTitleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabTitleRcv.setLayoutManager(linearLayoutManager);
        tabTitleRcv.setAdapter(sceneTitleAdapter);

        sceneTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectSceneTab(position);
            }
        });
        // Makes horizontal flings in the gift grid settle on a single page rather than stopping
        // between pages.
        new LinearSnapHelper().attachToRecyclerView(recycleView);
    }

    public interface OnGiftConfirmListener {
        public void onGiftChosen(GiftTemplateData giftTemplateData);
    }

    public void setOnGiftConfirmListener(OnGiftConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected GiftPresenter createPresenter() {
        return new GiftPresenter();
    }

    @Override
    public void showGiftScenes(List<GiftSceneTemplateData> result) {
        // 移除第一个福袋场景
        if (result != null && result.size() > 0) {
            // Only the first lucky scene is removed; breaking right after remove stops the
            // for-each before it touches the changed list, which would otherwise throw
            // ConcurrentModificationException.
            for (GiftSceneTemplateData scene : result) {
                if (isLuckScene(scene)) {
                    result.remove(scene);
                    break;
                }
            }
        }

        sceneList = result;
        sceneTitleAdapter.setNewData(result);
        // Tab 0 is selected only when at least one scene is left after the removal. If tab 0 was
        // already selected by an earlier call, it returns early and the gift pages are not
        // rebuilt.
        if (result != null && result.size() > 0) {
            selectSceneTab(0);
        }
    }

    /**
     * A scene counts as lucky only when its first gift has isLuck equal to 1; a null or empty gift
     * list gives false.
     */
    private boolean isLuckScene(GiftSceneTemplateData scene) {
        return scene.getList() != null
                && scene.getList().size() > 0
                && scene.getList().get(0).getIsLuck() == 1;
    }

    private void selectSceneTab(int position) {
        // Re-selecting the current tab does nothing, so the gift pages are not rebuilt and the
        // page position is kept.
        if (position == selectedSceneIndex) return;

        if (selectedSceneIndex != -1) {
            // Clears the old tab's flag and refreshes only the two changed rows rather than the
            // whole strip.
            sceneTitleAdapter.getItem(selectedSceneIndex).setSelected(false);
            sceneTitleAdapter.notifyItemChanged(selectedSceneIndex);
        }
        selectedSceneIndex = position;
        sceneTitleAdapter.getItem(selectedSceneIndex).setSelected(true);
        sceneTitleAdapter.notifyItemChanged(selectedSceneIndex);

        // sceneList and the tab adapter hold the same list from showGiftScenes, so the tab
        // position indexes both; the gift panel becomes visible only after the first selection.
        initGiftPages(sceneList.get(selectedSceneIndex).getList());
        layoutGift.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog only uses the scene list; send results are not handled here.
     */
    @Override
    public void onGiftSent() {

    }

    @Override
    public void showGiftSent(GiftTemplateData giftTemplateData, GiftSendData giftSendData) {

    }

    @Override
    public void showGiftError(String msg) {

    }
}

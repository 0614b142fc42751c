/*
 * Shows a bottom-anchored dialog that lists text replies loaded by a WishPresenter and passes the
 * tapped reply to an optional ReplyListener before closing. onViewCreated sets up the list and
 * adapter, then asks the presenter for the tag list. The presenter answers through onTagList,
 * which fills the adapter. The other WishView callbacks are empty, so errors and the wish or gift
 * results leave the dialog unchanged. Tapping cancel or the root view closes the dialog.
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
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.view.club.adapter.GiftTextAdapter;

import app.club.mvp.WishPresenter;
import app.club.mvp.WishView;

import goodnight.not.club.R;

import java.util.List;
import java.util.Objects;

public class WishListReplyChooseDialogFragment extends BaseMvpDialogFragment<WishPresenter>
        implements WishView {

    /**
     * Assigned by WishListReplyChooseDialogFragment_ViewBinding through a lookup of
     * R.id.recycler_view, and set back to null by its unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GiftTextAdapter adapter;
    /**
     * Optional. While it is null, tapping a reply only closes the dialog.
     */
    private ReplyListener replyListener;

    @Override
    protected WishPresenter createPresenter() {
        return new WishPresenter();
    }


    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its size comes from the window settings made
        // in onStart.
        return inflater.inflate(R.layout.dialog_wish_list_list_view, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog. Otherwise the window gets a
        // transparent background and zero decor padding, is sized to the display's full width and
        // height, and sits at the bottom of the screen.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, window.getContext().getResources().getDisplayMetrics().heightPixels);
        window.setGravity(Gravity.BOTTOM);
    }

    @OnClick({R.id.tv_cancel, R.id.view_root})
    public void onViewClicked(View view) {
        // The switch has no default branch, so any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.view_root:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GiftTextAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (replyListener != null) {
                    replyListener.onReplySelected((String) adapter.getItem(position));
                }
                dismiss();
            }
        });
        // This call has to come after the adapter is assigned, because the answer arrives in
        // onTagList, which writes into the adapter.
        presenter.loadTagList();
    }


    @Override
    public void onTagList(List<String> list) {
        // setNewData replaces the whole list. An empty list leaves nothing to choose.
        adapter.setNewData(list);
    }

    /**
     * Failures are silent: the list stays as it was.
     */
    @Override
    public void onTagListError(String msg) {

    }

    @Override
    public void onWishList(List<WishData> list) {

    }

    @Override
    public void onWishListError(String msg) {

    }

    @Override
    public void onWishAdded() {

    }

    @Override
    public void onAddError(String msg) {

    }

    @Override
    public void onGiftSent(GiftTemplateData data, GiftSendData u) {

    }

    @Override
    public void onInsufficientBalance() {

    }

    @Override
    public void onWishDeleted() {

    }

    @Override
    public void onDeleteError(String msg) {

    }

    public interface ReplyListener {
        void onReplySelected(String reply);
    }
}

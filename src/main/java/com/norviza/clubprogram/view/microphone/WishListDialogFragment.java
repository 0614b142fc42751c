/*
 * Shows the wish list of one user in a dialog anchored to the bottom of the screen, plus a form
 * where the viewer can build a new wish from a gift, a count and a thanks way. onViewCreated
 * decides whose list to load and asks the presenter for it. Each data-changing callback (wish
 * added, wish deleted, gift sent) reloads the list. onWishList stores the result, feeds the
 * adapter and calls resetViews, which clears the form and picks which of the three panels is
 * visible. The three form selections are filled by child dialogs and are read only when the add
 * button is pressed. resetViews reads userInfo, so it depends on onViewCreated having set it
 * first.
 */
package com.norviza.clubprogram.view.microphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.WishData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.adapter.WishGiftAdapter;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.List;
import java.util.Objects;

import app.club.mvp.WishView;
import app.club.mvp.WishPresenter;

import app.dialog2.CommonWarningDialog;
import app.dialog2.SendGiftDialog;

import popup.WishHelpDialog;

/**
 * Acts as the WishView for its own WishPresenter. Every presenter result arrives through the
 * overridden callbacks below.
 */
public class WishListDialogFragment extends BaseMvpDialogFragment<WishPresenter> implements WishView {


    /**
     * These fields are filled by WishListDialogFragment_ViewBinding when the view is bound and set
     * back to null by its unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_add_wish2)
    TextView addWishTv2;
    @BindView(R.id.tv_tip)
    TextView tipTv;
    @BindView(R.id.img_help2)
    ImageView helpImg2;
    @BindView(R.id.view_female_no_wish)
    LinearLayout femaleNoWishLayout;
    @BindView(R.id.view_has_wish_list)
    LinearLayout hasWishLayout;
    @BindView(R.id.view_adding_wish)
    LinearLayout addingWishLayout;
    @BindView(R.id.tv_gift_name)
    TextView giftNameTv;
    @BindView(R.id.tv_gift_num)
    TextView giftNumTv;
    @BindView(R.id.tv_thanks_way)
    TextView thanksWayTv;
    private WishGiftAdapter wishGiftAdapter;
    /**
     * Holds the user whose wishes are loaded and who receives gifts sent from a row. It comes from
     * the arguments and may then be replaced with the viewer's own id in onViewCreated.
     */
    private String targetUserId;
    /**
     * Holds the add-form state. null, 0 and an empty thanks way all mean "not chosen yet", which
     * the add handler checks. resetViews sets these values back to the unset state.
     */
    private GiftTemplateData selectedGift;
    private long selectedGiftNum = 0L;
    private String selectedThanksWay;
    /**
     * Optional listener. onGiftSent skips it when it was never set.
     */
    private WishSentListener sentListener;
    /**
     * Holds the last list delivered by onWishList. It is null until the first load, and
     * hasWishItems treats null the same as empty.
     */
    private List<WishData> wishList;
    private UserInfo userInfo;

    @Override
    protected WishPresenter createPresenter() {
        return new WishPresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the dialog window's size and placement come
        // from onStart.
        return inflater.inflate(R.layout.dialog_wish_list, null);
    }

    /**
     * Returns false for a null list and for an empty one alike.
     */
    private boolean hasWishItems() {
        return wishList != null && wishList.size() > 0;
    }

    /**
     * The id is stored under "targetUserId", the same key onViewCreated reads. onViewCreated calls
     * getArguments() without checking it for null, so the fragment should be created through this
     * factory.
     */
    public static WishListDialogFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        WishListDialogFragment fragment = new WishListDialogFragment();
        bundle.putString("targetUserId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the selections, restores the three placeholder prompts in the faded colour and hides
     * the add form. It then shows either the no-wish panel or the list panel, depending on the
     * current wishList.
     */
    private void resetViews() {
        selectedGift = null;
        selectedGiftNum = 0L;
        selectedThanksWay = null;
        giftNameTv.setText("点击选择礼物");
        giftNameTv.setTextColor(getResources().getColor(R.color.white_transparency_forty_color));
        giftNumTv.setText("点击选择个数");
        giftNumTv.setTextColor(getResources().getColor(R.color.white_transparency_forty_color));
        thanksWayTv.setText("点击选择感恩方式");
        thanksWayTv.setTextColor(getResources().getColor(R.color.white_transparency_forty_color));
        addingWishLayout.setVisibility(View.GONE);
        if (!hasWishItems()) {
            femaleNoWishLayout.setVisibility(View.VISIBLE);
            hasWishLayout.setVisibility(View.GONE);
            // When there are no wishes and the viewer's sex is 1, the dialog is dismissed instead
            // of staying open on the empty panel.
            if (userInfo.getSex() == 1) {
                dismiss();
            }
        } else {
            femaleNoWishLayout.setVisibility(View.GONE);
            hasWishLayout.setVisibility(View.VISIBLE);
            // only sex 2 may add wishes, at most five
            if (userInfo.getSex() == 2 && wishList.size() < 5) {
                addWishTv2.setVisibility(View.VISIBLE);
            } else {
                addWishTv2.setVisibility(View.GONE);
            }
            // For sex 1, the tip text is replaced and the help icon is hidden. Any other value
            // shows the help icon and leaves tipTv as it is.
            if (userInfo.getSex() == 1) {
                tipTv.setText("帮她实现心愿");
                helpImg2.setVisibility(View.GONE);
            } else {
                helpImg2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onWishListError(String msg) {
        showToast(msg);
    }

    @Override
    public void onWishDeleted() {
        // Reloads instead of removing the row locally, so the adapter and the panel choice both
        // come from the fresh list passed to onWishList.
        presenter.loadWishList(targetUserId);
    }

    /**
     * Part of WishView. This dialog does not use tags, so both tag callbacks do nothing.
     */
    @Override
    public void onTagListError(String msg) {

    }

    public void setSentListener(WishSentListener sentListener) {
        this.sentListener = sentListener;
    }

    @Override
    public void onTagList(List<String> tags) {

    }

    @Override
    public void onWishList(List<WishData> wishList) {
        // The adapter receives the same list object that is stored here. resetViews must run after
        // the store, because it reads the new size to choose panels and button visibility.
        this.wishList = wishList;
        wishGiftAdapter.setNewData(wishList);
        resetViews();
    }

    @Override
    public void onInsufficientBalance() {
        // Shown through the child fragment manager, so the recharge dialog is owned by this
        // dialog.
        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    public void onAddError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onDeleteError(String message) {
        showToast(message);
    }

    @Override
    public void onWishAdded() {
        // The reload ends in resetViews, which hides the form and clears the selections that were
        // just submitted.
        presenter.loadWishList(targetUserId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists once super.onStart has run. Its size is set to the full display
        // width and height and it is anchored to the bottom. The transparent background and zero
        // decor padding let the inflated layout draw edge to edge.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels, window.getContext().getResources().getDisplayMetrics().heightPixels);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onGiftSent(GiftTemplateData gift, GiftSendData giftSendData) {
        // The listener is told first and the list is reloaded afterwards.
        if (sentListener != null) {
            sentListener.onSent();
        }
        presenter.loadWishList(targetUserId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        targetUserId = getArguments().getString("targetUserId");
        // With a null or empty id, setup stops here. Nothing is loaded, and the key listener and
        // the adapter are never set up.
        if (TextLengthUtils.isEmptyOrNull(targetUserId))
        {
            return;
        }
        userInfo = MyApplication.getInstance().getUserInfo();
        // a woman keeps her own wishes, whichever chat she opens them from
        if (userInfo.getSex() == 2) {
            targetUserId = userInfo.getUserId();
        }
        presenter.loadWishList(targetUserId);//获取数据

        // Back is handled only on ACTION_DOWN. While the add form is visible, it returns to the
        // list through resetViews and consumes the key. In every other case it returns false, so
        // the dialog's default back handling runs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (addingWishLayout.getVisibility() == View.VISIBLE) {
                        resetViews();
                        return true;
                    }
                    return false;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The adapter is given the viewer's sex.
        wishGiftAdapter = new WishGiftAdapter(userInfo.getSex());
        recyclerView.setAdapter(wishGiftAdapter);
        wishGiftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item, such as a stale position, makes the click do nothing.
                final WishData wish = (WishData) adapter.getItem(position);
                if (wish == null) {
                    return;
                }
                switch (view.getId()) {
                    // Deleting a wish asks for confirmation first. After a successful delete,
                    // onWishDeleted triggers the reload.
                    case R.id.iv_close:
                        new CommonWarningDialog(getActivity(), new CommonWarningDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                presenter.deleteWish(wish.getWishlistId());
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "确定删除心愿一？删除后所有人的进度将失效").show();
                        break;
                    case R.id.tv_send:
                        new SendGiftDialog(getActivity(), new SendGiftDialog.SendGiftCallback() {
                            @Override
                            public void onSend(int num) {
                                // targetUserId is passed as both of the first two arguments. The
                                // gift template comes from the wish and the count from the dialog,
                                // and the remaining arguments are fixed. A successful send reaches
                                // onGiftSent.
                                presenter.sendGift(targetUserId, targetUserId, wish.getGiftTemplate(), num, 1, false, 0);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, wish.getGiftTemplate().getName(), wish.getGiftTemplate().getLogo()).show();
                        break;
                }
            }
        });
    }

    /**
     * The ViewBinding class attaches these click handlers. Each view in the list forwards its
     * clicks here.
     */
    @OnClick({R.id.tv_add_wish2, R.id.tv_add_wish, R.id.iv_close, R.id.view_choose_gift, R.id.view_choose_gift_num, R.id.view_root, R.id.view_choose_gift_thanks_way, R.id.tv_add_wish_gift, R.id.img_help1, R.id.img_help2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_help1:
            case R.id.img_help2:
                new WishHelpDialog(getActivity()).show();
                break;
            case R.id.tv_add_wish2:
            case R.id.tv_add_wish:
                // Both add buttons open the form and hide the two other panels. The form starts
                // empty because the last resetViews cleared the selections.
                addingWishLayout.setVisibility(View.VISIBLE);
                femaleNoWishLayout.setVisibility(View.GONE);
                hasWishLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                // Closes the form without submitting and returns to the panel that resetViews
                // picks.
                resetViews();
                break;
            case R.id.view_root:
                dismiss();
                break;
            case R.id.tv_add_wish_gift:
                // Checks run in this order: gift, then count, then thanks way. The first one
                // missing shows a toast and returns. A count of 0 means unset, since the number
                // picker only offers values of 1 or more.
                if (selectedGift == null) {
                    showToast("请选择礼物");
                    return;
                }

                if (selectedGiftNum == 0) {
                    showToast("请选择礼物数量");
                    return;
                }

                if (TextLengthUtils.isEmptyOrNull(selectedThanksWay)) {
                    showToast("请选择感谢方式");
                    return;
                }

                // The outcome arrives through onWishAdded on success or onAddError on failure.
                presenter.addWish(selectedGift.getGiftTemplateId(), selectedGiftNum, selectedThanksWay);

                break;

            case R.id.view_choose_gift:
                // Each selector opens a new child dialog. Its callback stores the choice and
                // switches the text to white, so chosen fields look different from the faded
                // placeholders.
                GiftChooseDialogFragment fragment = new GiftChooseDialogFragment();
                fragment.setOnGiftConfirmListener(new GiftChooseDialogFragment.OnGiftConfirmListener() {
                    @Override
                    public void onGiftChosen(GiftTemplateData gift) {
                        selectedGift = gift;
                        giftNameTv.setText(selectedGift.getName());
                        giftNameTv.setTextColor(getResources().getColor(R.color.white));

                    }
                });
                fragment.showIn(getChildFragmentManager());
                break;
            case R.id.view_choose_gift_num:
                WishListNumChooseDialogFragment fragment2 = new WishListNumChooseDialogFragment();
                fragment2.setNumSelectListener(new WishListNumChooseDialogFragment.NumSelectListener() {
                    @Override
                    public void onNumSelected(long num) {
                        selectedGiftNum = num;
                        giftNumTv.setText(String.valueOf(selectedGiftNum));
                        giftNumTv.setTextColor(getResources().getColor(R.color.white));

                    }
                });
                fragment2.showIn(getChildFragmentManager());
                break;
            case R.id.view_choose_gift_thanks_way:
                WishListReplyChooseDialogFragment fragment3 = new WishListReplyChooseDialogFragment();
                fragment3.setReplyListener(new WishListReplyChooseDialogFragment.ReplyListener() {
                    @Override
                    public void onReplySelected(String reply) {
                        selectedThanksWay = reply;
                        thanksWayTv.setText(selectedThanksWay);
                        thanksWayTv.setTextColor(getResources().getColor(R.color.white));
                    }
                });
                fragment3.showIn(getChildFragmentManager());
                break;

        }

    }


    /**
     * Called after each successful gift send, before the list is reloaded.
     */
    public interface WishSentListener {
        void onSent();
    }
}

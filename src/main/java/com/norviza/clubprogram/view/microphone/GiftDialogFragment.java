/*
 * Shows a bottom gift panel where the user picks a gift category, a gift and a count, then asks a
 * GiftPresenter to send it either to a target user (mode 0) or against a chat order (mode 1).
 * Factory methods pack the target into the arguments Bundle. onViewCreated unpacks them, binds the
 * category tabs and starts loading templates and the diamond balance, and the GiftView callbacks
 * implemented here take results back into the panel. Selection state lives in selectedTab,
 * selectedGift, luckyBoxTemplate and giftCount, and the send buttons read these fields at click
 * time. After a send whose gift has an animation URL, a Handler plays the animation and only then
 * reports to the GiftSendListener and dismisses; without a URL it reports and dismisses at once.
 */
package com.norviza.clubprogram.view.microphone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindView;
import butterknife.OnClick;

import util.ImageLoader;
import app.util.SharedPrefsUtils;
import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.penfeizhou.animation.FrameAnimationDrawable;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.adapter.GiftSceneTitleAdapter;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import model.GiftNumberItem;

import app.club.mvp.GiftView;
import app.club.mvp.GiftPresenter;

import app.dialog2.SendGiftWarningDialog;
import app.dialog2.RechargeNoticeDialog;

/**
 * Acts as the GiftView for the GiftPresenter built by createPresenter; the inherited presenter
 * field is used from onViewCreated and from the click handler.
 */
public class GiftDialogFragment extends BaseMvpDialogFragment<GiftPresenter> implements GiftView {

    /*布局页*/
    @BindView(R.id.layout_gift)
    RelativeLayout layoutGift;
    /**
     * selectScene shows exactly one of layoutGift and layoutLuckyBox, depending on whether the
     * chosen category is a lucky box.
     */
    @BindView(R.id.layout_lucky_box)
    LinearLayout layoutLuckyBox;

    // 礼物数量
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    /**
     * Hidden by default; the count label toggles it, and every category switch hides it again.
     */
    @BindView(R.id.recycler_view_number)
    RecyclerView recyclerViewNumber;
    /**
     * Rebuilt by setupNumberList each time showGiftScenes runs.
     */
    private GiftNumberAdapter numberAdapter;

    /**
     * Tracks whether recyclerViewNumber is shown, so the count label can toggle it; choosing a
     * count clears it.
     */
    private boolean numberListVisible = false;
    /**
     * Count used by every send path. It starts at 1 and is set by the count picker, and a lucky
     * box button overwrites it with 1, 10 or 100. The handler also passes it to onGiftSend after
     * the animation, so it must still hold the sent count then.
     */
    private int giftCount = 1;

    // 礼物分类
    @BindView(R.id.tab_title_recycler_view)
    RecyclerView tabTitleRcv;
    /**
     * Created in onViewCreated; selectScene reads and marks its items by index.
     */
    private GiftSceneTitleAdapter sceneTitleAdapter;
    /**
     * Replaced as a whole by showGiftScenes. Until then it is empty, so selectScene rejects every
     * position.
     */
    private List<GiftSceneTemplateData> sceneList = new ArrayList<>();

    // 礼物列表及分页指示
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Shows one dot per page of eight gifts built in showGiftGifts' paging.
     */
    @BindView(R.id.recycler_view_dot)
    RecyclerView recyclerViewDot;

    // 充值相关
    @BindView(R.id.btn_recharge)
    TextView btn_recharge;
    @BindView(R.id.img_first_charge)
    ImageView imgFirstCharge;


    // 数据相关
    @BindView(R.id.tv_asset_diamond)
    TextView tvAssetDiamond;
    /**
     * Mode-0 target fields, read from string and int arguments in onViewCreated.
     */
    private String targetUserId;
    private String targetId;
    private int targetType;
    /**
     * Mode-1 target, read as a long under the same targetUserId key that mode 0 stores as a
     * string.
     */
    private long targetUid;
    /**
     * Order id passed to sendPubGift in mode 1.
     */
    private long chatOrderId;
    private boolean isChat;//是否是私聊发送礼物 true是 false 不是

    // 布局交互相关
    private int currentPage = 0;
    /**
     * Dereferenced without a null check in onGiftSent, showGiftSent and the handler, so
     * setCallback must be called before any send completes.
     */
    private GiftSendListener callback;

    // 来源
    private int from = 0;

    // 模式
    private int mode = 0; // 0：目标用户  1：聊天单

    // 盲盒
    private GiftTemplateData luckyBoxTemplate;
    @BindView(R.id.layout_send_gift)
    LinearLayout layoutSendGift;

    /**
     * -1 means no tab is selected yet, so the first selectScene call has nothing to deselect.
     */
    private int selectedTab = -1;
    /**
     * Gift sent by the normal send button; showGifts sets it to a page's first gift and the gift
     * adapter listener replaces it on each pick.
     */
    private GiftTemplateData selectedGift;

    /**
     * Created in onViewCreated; playCartoon uses it without a check, so an animation can only
     * start after the view exists.
     */
    private Handler handler = null;
    @BindView(R.id.img_cartoon)
    ImageView cartoonImg;
    @BindView(R.id.view_gift)
    LinearLayout giftView;

    private final String tag = "GiftDialogFragment";
    /**
     * Set when an animation starts and cleared by whichever completion path runs first, so the
     * send is reported and the dialog dismissed at most once per animation.
     */
    private boolean waitingForCartoon = false;
    /**
     * Held from showGiftSent until the animation ends, because the handler reports the send later
     * than the presenter hands it over.
     */
    private GiftTemplateData pendingGiftTemplate;
    private GiftSendData pendingSendData;
    /**
     * When true, showGiftScenes opens the category named "守护" instead of the first one.
     */
    private boolean skipToGuard = false;

    /**
     * Mode-1 factory: stores the target as a long under "targetUserId" plus the chat order id, and
     * sets mode 1 so onViewCreated reads the long values.
     */
    public static GiftDialogFragment newChatOrderInstance(long targetUserId, long chatOrderId) {
        Bundle bundle = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        bundle.putLong("targetUserId", targetUserId);
        bundle.putLong("chatOrderId", chatOrderId);
        bundle.putInt("mode", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Mode-0 factory without a source; onViewCreated then defaults from to 0.
     */
    public static GiftDialogFragment newInstance(String targetUserId, String targetId, int targetType, boolean isChat) {
        Bundle bundle = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        bundle.putString("targetUserId", targetUserId);
        bundle.putString("targetId", targetId);
        bundle.putInt("targetType", targetType);
        bundle.putBoolean("isChat", isChat);
        bundle.putInt("mode", 0);


        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but also records the source value, which every mode-0 send passes to the
     * presenter.
     */
    public static GiftDialogFragment newInstanceWithSource(String targetUserId, String targetId, int targetType, boolean isChat, int from) {
        Bundle bundle = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        bundle.putString("targetUserId", targetUserId);
        bundle.putString("targetId", targetId);
        bundle.putInt("targetType", targetType);
        bundle.putBoolean("isChat", isChat);
        bundle.putInt("from", from);

        fragment.setArguments(bundle);
        bundle.putInt("mode", 0);
        return fragment;
    }

    /**
     * Also stores an EaseUser, which onViewCreated hands to the presenter; the other factories
     * leave it absent, so getSerializable returns null for them.
     */
    public static GiftDialogFragment newInstanceWithUser(String targetUserId, String targetId, int targetType, boolean isChat, int from, EaseUser user) {
        Bundle bundle = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        bundle.putString("targetUserId", targetUserId);
        bundle.putString("targetId", targetId);
        bundle.putInt("targetType", targetType);
        bundle.putBoolean("isChat", isChat);
        bundle.putSerializable("easeUser", user);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        bundle.putInt("mode", 0);
        return fragment;
    }

    /**
     * Mode-0 factory that sets skipToGuard so the guard category opens first.
     */
    public static GiftDialogFragment newInstanceSkipToGuard(String targetUserId, String targetId, int targetType, boolean isChat, boolean skipToGuard) {
        Bundle bundle = new Bundle();
        GiftDialogFragment fragment = new GiftDialogFragment();
        bundle.putString("targetUserId", targetUserId);
        bundle.putString("targetId", targetId);
        bundle.putInt("targetType", targetType);
        bundle.putBoolean("isChat", isChat);
        bundle.putBoolean("skipToGuard", skipToGuard);
        bundle.putInt("mode", 0);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removing any queued message 21 first keeps an earlier animation's delayed check from running
     * against the new image; message 20 then loads the URL carried in the message data.
     */
    private void playCartoon(String url) {
        handler.removeMessages(21);
        Message msg = new Message();
        msg.what = 20;
        Bundle data = new Bundle();
        data.putString("url", url);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * The notice dialog gets showRechargeDialog as its action, so confirming it opens the recharge
     * sheet.
     */
    private void showVipGuideDialog() {
        new RechargeNoticeDialog(getActivity(), this::showRechargeDialog).show();
    }

    /**
     * Moves the tab highlight to position and shows either the lucky-box panel or that category's
     * paged gift grid.
     */
    private void selectScene(int position) {
        // Re-selecting the current tab, or a position past the loaded scenes, changes nothing.
        if (position == selectedTab || position >= sceneList.size()) {
            return;
        }
        // Clears the old highlight before setting the new one, so only one tab is marked selected.
        if (selectedTab != -1) {
            sceneTitleAdapter.getItem(selectedTab).setSelected(false);
            sceneTitleAdapter.notifyItemChanged(selectedTab);
        }

        selectedTab = position;
        sceneTitleAdapter.getItem(position).setSelected(true);
        sceneTitleAdapter.notifyItemChanged(selectedTab);

        if (isLuckyBox(sceneList.get(position))) {
            // A lucky-box category always sends its first gift; isLuckyBox has already checked
            // that the list is non-empty.
            luckyBoxTemplate = sceneList.get(position).getList().get(0); // 盲盒取第一个礼物
            layoutGift.setVisibility(View.GONE);
            layoutLuckyBox.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the send row's space, so the layout does not shift
            // between category types.
            layoutSendGift.setVisibility(View.INVISIBLE);
            recyclerViewNumber.setVisibility(View.GONE);

        } else {
            showGifts(sceneList.get(position).getList());
            layoutLuckyBox.setVisibility(View.GONE);
            layoutGift.setVisibility(View.VISIBLE);
            layoutSendGift.setVisibility(View.VISIBLE);
            recyclerViewNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the list into pages of eight, installs a horizontal pager with a dot indicator, and
     * preselects the first gift.
     */
    private void showGifts(List<GiftTemplateData> list) {
        // 默认选中第一个礼物
        if (list.size() > 0) {
            // The selection is also written to the adapter's static selectedGiftId. For an empty
            // list both selectedGift and that id keep their previous values.
            GiftAdapter.selectedGiftId = list.get(0).getGiftTemplateId();
            selectedGift = list.get(0);
        }

        // 每页8个礼物
        List<List<GiftTemplateData>> itemList = new ArrayList<>();
        // Paging example: 19 gifts give pages of 8, 8 and 3. A page is closed as soon as it
        // reaches 8, and the partial last page is added after the loop.
        List<GiftTemplateData> item1 = null;
        for (GiftTemplateData data : list) {
            if (item1 == null) {
                item1 = new ArrayList<>();
            }

            if (item1.size() != 8) {
                item1.add(data);
            }

            if (item1.size() == 8) {
                itemList.add(item1);
                item1 = new ArrayList<>();
            }

        }
        // Skips adding an empty page when the count is an exact multiple of eight or the list is
        // empty.
        if (item1 != null && item1.size() != 0) {
            itemList.add(item1);
        }

        // Each adapter item is one page, so position in this RecyclerView equals page index.
        GiftAdapter adapter = new GiftAdapter(itemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);

        // The listener only records the pick; nothing is sent until the send button is pressed.
        adapter.setListener(new GiftAdapter.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(GiftTemplateData giftData) {
                selectedGift = giftData;
            }
        });

        // 初始化小圆点指示器
        List<Integer> pageList = new ArrayList<>();
        // One dot entry per page, holding the page index.
        for (int i = 0; i < itemList.size(); i++) {
            pageList.add(i);
        }
        DotAdapter dotAdapter = new DotAdapter(pageList);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewDot.setLayoutManager(layoutManager2);
        recyclerViewDot.setAdapter(dotAdapter);

        // Uses the first visible item as the current page and updates the dots only when it
        // changes; LinearSnapHelper, attached in onViewCreated, keeps scrolling settled on whole
        // pages.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.findFirstVisibleItemPosition();
                if (currentPage != position) {
                    currentPage = position;
                    dotAdapter.setSelectedIndex(currentPage); // 更新选中状态
                }
            }
        });
    }

    /**
     * Builds the fixed count choices 1, 2, 10, 66, 188, 520 and 1314; picking one sets giftCount,
     * updates the label and closes the list.
     */
    private void setupNumberList() {
        // 1. 准备数据
        List<GiftNumberItem> list = new ArrayList<>();
        list.add(new GiftNumberItem(1, "一心一意"));
        list.add(new GiftNumberItem(2, "好事成双"));
        list.add(new GiftNumberItem(10, "十全十美"));
        list.add(new GiftNumberItem(66, "一切顺利"));
        list.add(new GiftNumberItem(188, "要抱抱"));
        list.add(new GiftNumberItem(520, "我爱你"));
        list.add(new GiftNumberItem(1314, "一生一世"));

        // 2. 设置 Adapter
        numberAdapter = new GiftNumberAdapter(list);
        recyclerViewNumber.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewNumber.setAdapter(numberAdapter);

        // 3. 设置点击事件
        numberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Items are GiftNumberItem because this adapter was built from that list.
                GiftNumberItem clickedItem = (GiftNumberItem) adapter.getItem(position);
                // 点击后收起列表
                numberListVisible = false;
                recyclerViewNumber.setVisibility(View.GONE);
                // 更新礼物数量显示
                giftCount = clickedItem.getNumber();
                // Concatenating with an empty string turns the int into text for the label.
                tvGiftNumber.setText("" + giftCount);
            }
        });
    }

    /**
     * A category counts as a lucky box only when its first gift has isLuck equal to 1; a null or
     * empty list gives false.
     */
    private boolean isLuckyBox(GiftSceneTemplateData gstd) {
        return gstd.getList() != null && gstd.getList().size() > 0 && gstd.getList().get(0).getIsLuck() == 1;
    }

    /**
     * Opens a new RechargeDialogFragment as a child of this dialog; used as the action of the VIP
     * notice.
     */
    private void showRechargeDialog() {
        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Must be set before the dialog can finish a send; see the callback field.
     */
    public void setCallback(GiftSendListener callback) {
        this.callback = callback;
    }

    /**
     * Closes the panel after telling the listener through onClose, without calling onGiftSend.
     */
    @Override
    public void onGiftSent() {
        callback.onClose();
        dismiss();
    }

    /**
     * Stores the scenes, fills the tab adapter, selects the starting tab, then rebuilds the count
     * picker.
     */
    @Override
    public void showGiftScenes(List<GiftSceneTemplateData> scenes) {
        this.sceneList = scenes;
        sceneTitleAdapter.setNewData(scenes);
        // When skipToGuard finds no category with that name, idx stays 0 and the first tab opens
        // as usual.
        int idx = 0;
        if (skipToGuard) {
            // 默认展示守护
            for (int i = 0; i < scenes.size(); i++) {
                // Matches on the exact collection name; the search stops at the first match.
                if ("守护".equals(scenes.get(i).getCollectionName())) {
                    idx = i;
                    break;
                }
            }
            selectScene(idx); // 守护
        } else {
            selectScene(0);
        }

        // 初始化数字选择列表
        setupNumberList();
    }

    /**
     * Writes the given diamond value into the stored user data, then shows it.
     */
    @Override
    public void showGiftError(String assetDiamond) {
        UserData userData = MyApplication.getInstance().getUserData();

        // The stored user data is updated before the label reads it back, so the label shows the
        // new value.
        userData.getUserInfo().setAssetDiamond(assetDiamond);
        MyApplication.getInstance().updateUserData(userData);

        // The label may not be bound if the view is gone, so it is checked before use.
        if (tvAssetDiamond != null) {
            tvAssetDiamond.setText(MyApplication.getInstance().getUserInfo().getAssetDiamond());
        }
    }

    /**
     * Inflates without a parent; size and position come from the window settings in onStart.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift, null);

        return view;
    }

    /**
     * Dropping all queued messages keeps a delayed message 21 from running its completion after
     * the dialog is gone.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDismiss(dialog);
    }

    /**
     * Makes the window transparent, full screen width and height, and bottom-anchored with a slide
     * animation; this runs on every start, so size and animation stay fixed.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = Objects.requireNonNull(dialog).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_translate_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        Resources resources = window.getContext().getResources();
        // Both come from the window's display metrics, so the dialog covers the whole screen and
        // the layout draws its own panel.
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;

        // 底部弹出式样式
        window.setLayout(width, height);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * One handler for the root view, count label, recharge entries, normal send button and the
     * three lucky-box buttons.
     */
    @OnClick({R.id.view_root, R.id.btn_recharge, R.id.img_first_charge, R.id.tv_gift_number, R.id.tv_gift_send, R.id.btn_lucky_box_1, R.id.btn_lucky_box_10, R.id.btn_lucky_box_100})
    public void onViewClicked(View view) {
        // Read once per click; the lucky-box checks use it, while the send button reads the user
        // info again.
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        switch (view.getId()) {
            // 普通点击事件
            case R.id.view_root:
                dismiss();
                break;
            // 数字选择相关
            case R.id.tv_gift_number:
                // Toggles the count list and keeps numberListVisible in step with its visibility.
                if (numberListVisible) {
                    numberListVisible = false;
                    recyclerViewNumber.setVisibility(View.GONE);
                } else {
                    numberListVisible = true;
                    recyclerViewNumber.setVisibility(View.VISIBLE);
                }
                break;
            // 盲盒赠送
            case R.id.btn_lucky_box_1:
                // giftCount is set only once the send goes ahead, and the count label follows it,
                // since the normal send button uses the same count.
                if (luckyBoxTemplate == null) {
                    return;
                }
                // When getSex() is 1 and getVip() is 0, the VIP notice is shown instead and
                // nothing is sent.
                if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                    showVipGuideDialog();
                    return;
                }
                // Lucky-box sends reuse giftCount so the later onGiftSend report carries the box
                // count, e.g. 1 here.
                giftCount = 1;
                tvGiftNumber.setText("" + giftCount);

                // Mode 0 sends to the target user with the mode-0 fields; any other mode sends
                // against the chat order with targetUid and chatOrderId.
                if(mode == 0){
                    presenter.sendGift(targetUserId, targetId, luckyBoxTemplate, giftCount, targetType, isChat, from);
                }else{
                    presenter.sendPubGift(targetUid, luckyBoxTemplate, giftCount, chatOrderId);
                }

                break;
            case R.id.btn_lucky_box_10:
                if (luckyBoxTemplate == null) {
                    return;
                }
                if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                    showVipGuideDialog();
                    return;
                }
                giftCount = 10;
                tvGiftNumber.setText("" + giftCount);

                if(mode == 0){
                    presenter.sendGift(targetUserId, targetId, luckyBoxTemplate, giftCount, targetType, isChat, from);
                }else{
                    presenter.sendPubGift(targetUid, luckyBoxTemplate, giftCount, chatOrderId);
                }

                break;
            case R.id.btn_lucky_box_100:
                if (luckyBoxTemplate == null) {
                    return;
                }
                if (userInfo.getSex() == 1 && userInfo.getVip() == 0) {
                    showVipGuideDialog();
                    return;
                }
                giftCount = 100;
                tvGiftNumber.setText("" + giftCount);

                if(mode == 0){
                    presenter.sendGift(targetUserId, targetId, luckyBoxTemplate, giftCount, targetType, isChat, from);
                }else{
                    presenter.sendPubGift(targetUid, luckyBoxTemplate, giftCount, chatOrderId);
                }

                break;
            // 充值相关
            case R.id.btn_recharge:
            // Both recharge entries open the same recharge sheet with the argument "0".
            case R.id.img_first_charge:
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
                break;
            // 赠送礼物
            case R.id.tv_gift_send:
                // Nothing happens until a gift has been selected.
                if (selectedGift == null) {
                    return;
                }
                // Users whose getSex() is 1 send at once; all others may first see a confirmation.
                if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                    // 男性用户直接赠送
                    if (mode == 0) {
                        presenter.sendGift(targetUserId, targetId, selectedGift, giftCount, targetType, isChat, from);
                    } else {
                        presenter.sendPubGift(targetUid, selectedGift, giftCount, chatOrderId);
                    }
                } else {
                    // 女性用户需要确认
                    if (!SharedPrefsUtils.getBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "sendGiftTip")) {
                        // Shown only while the per-user flag stored under userId plus
                        // "sendGiftTip" is false; the message shows the count and gift name at the
                        // time the dialog opens.
                        new SendGiftWarningDialog(getActivity(), new SendGiftWarningDialog.SendGiftCallback() {

                            @Override
                            public void onConfirm() {

                                // The send reads selectedGift, giftCount and the mode fields when
                                // the user confirms, not when the dialog opened.
                                if (mode == 0) {
                                    presenter.sendGift(targetUserId, targetId, selectedGift, giftCount, targetType, isChat, from);
                                } else {
                                    presenter.sendPubGift(targetUid, selectedGift, giftCount, chatOrderId);
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        }, "确认赠送【" + giftCount + "】个" + selectedGift.getName() + "？").show();
                    } else {
                        // When the stored flag is true, the send goes ahead without a
                        // confirmation.
                        if (mode == 0) {
                            presenter.sendGift(targetUserId, targetId, selectedGift, giftCount, targetType, isChat, from);
                        } else {
                            presenter.sendPubGift(targetUid, selectedGift, giftCount, chatOrderId);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Reads the arguments, starts loading data, sets the recharge entries, wires the tabs and
     * creates the animation handler.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAssetDiamond.setText(MyApplication.getInstance().getUserInfo().getAssetDiamond());

        // Arguments must be present; requireNonNull throws if the fragment was built without them.
        mode = Objects.requireNonNull(getArguments()).getInt("mode");

        if (mode == 0) {
            // 获取参数
            targetUserId = getArguments().getString("targetUserId");
            targetId = getArguments().getString("targetId");
            targetType = getArguments().getInt("targetType");
            isChat = getArguments().getBoolean("isChat");
            // Only newInstanceWithSource and newInstanceWithUser store this key, so the other
            // factories give 0.
            from = getArguments().getInt("from", 0);
        } else {
            // 聊天单赠送
            targetUid = getArguments().getLong("targetUserId");
            chatOrderId = getArguments().getLong("chatOrderId");
        }

        // Read in both modes; absent means false.
        skipToGuard = getArguments().getBoolean("skipToGuard", false);

        // Passes null when the arguments carry no EaseUser.
        presenter.setEaseUser((EaseUser) getArguments().getSerializable("easeUser"));

        // 加载礼物模板
        presenter.loadGiftTemplates();
        // 加载用户钻石余额
        presenter.loadUserDiamond();

        // 根据性别设置充值按钮
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            btn_recharge.setVisibility(View.VISIBLE);
            UserData userData = MyApplication.getInstance().getUserData();
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();

            // The first-charge image replaces the recharge button only when the promo flag is 1
            // and the account is at most one day old.
            if (userData.getShowFirstPayPromo() == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long registerTime;
                try {
                    // 解析注册时间
                    registerTime = sdf.parse(userInfo.getGmtCreate()).getTime();
                } catch (ParseException e) {
                    // An unparseable date leaves registerTime at 0, so the age is huge and the
                    // normal recharge button shows.
                    registerTime = 0;
                }
                long currentTime = System.currentTimeMillis();
                // 1000 × 24 × 60 × 60 = 86,400,000 ms, one day.
                long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数

                // Example: an account created 10 hours ago gives diff = 36,000,000 ms, which is at
                // most 86,400,000, so the first-charge image shows.
                long diff = currentTime - registerTime;
                // 注册时间多于一天，不显示首充模板
                if (diff <= nd) {
                    // 显示首充模板
                    imgFirstCharge.setVisibility(View.VISIBLE);
                    btn_recharge.setVisibility(View.GONE);
                } else {
                    imgFirstCharge.setVisibility(View.GONE);
                    btn_recharge.setVisibility(View.VISIBLE);
                }
            } else {
                imgFirstCharge.setVisibility(View.GONE);
                btn_recharge.setVisibility(View.VISIBLE);
            }
        } else {
            btn_recharge.setVisibility(View.GONE);
            imgFirstCharge.setVisibility(View.GONE);
        }

        // 配置 RecyclerView
        sceneTitleAdapter = new GiftSceneTitleAdapter();
        // Horizontal scrolling list of category tabs.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabTitleRcv.setLayoutManager(layoutManager);
        tabTitleRcv.setAdapter(sceneTitleAdapter);

        // 设置Tab点击事件
        sceneTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Tab taps go through selectScene, which ignores taps on the tab already selected.
                selectScene(position);
            }
        });

        // Makes the gift pager settle on one page at a time, which the page dots rely on.
        new LinearSnapHelper().attachToRecyclerView(recycleView);


        // Message 20 starts an animation and message 21 waits for it to end; both run on the main
        // thread, so they can touch views and dismiss.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // Hides the gift panel and shows the animation view before the image loads.
                    case 20:
                        // 播放礼物动画
                        cartoonImg.setVisibility(View.VISIBLE);
                        // Set before loading, so message 21 and the end listener know a send is
                        // still waiting to be reported.
                        waitingForCartoon = true;
                        giftView.setVisibility(View.GONE);
                        // Once the image has loaded, message 21 is queued after 1000 ms so the
                        // drawable is in place when it is inspected.
                        ImageLoader.loadImageWithCallback(cartoonImg, msg.getData().getString("url"), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoadComplete() {
                                handler.sendEmptyMessageDelayed(21, 1000);
                            }
                        });
                        break;
                    // Message 21 decides how the send is completed for the drawable now shown.
                    case 21:
                        // 检查cartoonImg是否为APNGDrawable，如果是则播放一次
                        Drawable drawable = cartoonImg.getDrawable();
                        // Only an APNG drawable gets the play-once limit and the end listener that
                        // reports the send and dismisses. Any other drawable reports the send and
                        // dismisses at once.
                        if (drawable instanceof APNGDrawable) {
                            // Limiting the loop to one play is what lets the animation end and
                            // fire the listener.
                            FrameAnimationDrawable apngDrawable = (APNGDrawable) drawable;
                            // 播放一次
                            apngDrawable.setLoopLimit(1);
                            // 注册播放结束监听器
                            apngDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    super.onAnimationEnd(drawable);

                                    // The flag keeps a second end event from reporting the send or
                                    // dismissing again.
                                    if (!waitingForCartoon) {
                                        return; // 避免重复调用
                                    }

                                    waitingForCartoon = false;
                                    // 动画播放完成，执行礼物发送逻辑
                                    GiftAdapter.selectedGiftId = 0;
                                    // Uses the stored gift and send data together with the current
                                    // giftCount, then resets the adapter's static selection before
                                    // closing.
                                    callback.onGiftSend(pendingGiftTemplate, giftCount, pendingSendData);

                                    dismiss();
                                }
                            });
                        } else if (waitingForCartoon) {
                            // Clearing the flag first means a later end event cannot report the
                            // same send twice.
                            waitingForCartoon = false;
                            GiftAdapter.selectedGiftId = 0;
                            callback.onGiftSend(pendingGiftTemplate, giftCount, pendingSendData);
                            dismiss();
                        }

                        break;
                }
                // Passes the message on to the base Handler after it has been handled here.
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Called with the sent gift and its send data; the report to the listener happens either after
     * the animation or at once.
     */
    @Override
    public void showGiftSent(GiftTemplateData sendedGift, GiftSendData sendInfo) {
        // 礼物有动画时，等待动画播放完成后再关闭
        if (!TextLengthUtils.isEmptyOrNull(sendedGift.getCartoonUrl())) {
            // Stores the gift and send data for the handler to report when the animation finishes.
            pendingGiftTemplate = sendedGift;
            pendingSendData = sendInfo;
            playCartoon(sendedGift.getCartoonUrl());
        } else {
            // 无动画，直接执行礼物发送逻辑
            GiftAdapter.selectedGiftId = 0;
            // Without an animation, the static selection is reset and the send is reported with
            // the current giftCount before dismissing.
            callback.onGiftSend(sendedGift, giftCount, sendInfo);

            dismiss();
        }
    }

    /**
     * Supplies the presenter the base dialog keeps in the presenter field.
     */
    @Override
    protected GiftPresenter createPresenter() {
        return new GiftPresenter();
    }

    // 礼物发送回调
    public interface GiftSendListener {
        /**
         * Receives the gift, the count and the send data once a send has finished, before the
         * dialog closes.
         */
        void onGiftSend(GiftTemplateData gift, int count, GiftSendData sendInfo);

        /**
         * Called only from onGiftSent, just before that path dismisses the dialog.
         */
        void onClose();
    }
}

/*
 * Dialog that loads recharge packages through the presenter, lets the user pick one package and a
 * payment channel, submits an order, and starts Alipay or WeChat payment. `onViewCreated`
 * registers for EventBus and requests the summary. `onSummaryLoaded` builds the package grid and
 * chooses a default. Clicks then change the shared `selectedIndex` and `payChannel`. Confirming
 * calls `submitOrder`, `onPayOrderLoaded` launches the payment helper, and the outcome arrives as
 * a `PayEvent`. A timer counts down the first-charge offer once a second through a handler, and
 * `onDestroy` stops it and unregisters from EventBus.
 */
package com.norviza.clubprogram.widget;

import recharge.BaseView;
import recharge.RechargePresenter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.pay.AlipayHelper;
import app.util.ClubUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.recharge.RechargeData;
import com.norviza.clubprogram.entiy.recharge.RechargeSummaryBean;
import com.norviza.clubprogram.entiy.recharge.RechargeTemplate;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;

import wxpay.WeixinHelper;

import goodnight.not.club.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PayEvent;
import event.PayWaitEvent;

public class RechargeDialogFragment extends BaseMvpDialogFragment<RechargePresenter> implements BaseView, View.OnClickListener {
    @BindView(R.id.grid_layout_recharge)
    GridLayout gridLayoutRecharge;
    /**
     * This id comes from the appcompat library's resources, so the layout's checkbox must use that
     * id. Confirming places no order until it is checked.
     */
    @BindView(androidx.appcompat.R.id.checkbox)
    CheckBox agreementCheckBox;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.img_wechat_select)
    ImageView wechatSelectImg;

    @BindView(R.id.img_alipay_select)
    ImageView alipaySelectImg;

    @BindView(R.id.layout_first_charge)
    FrameLayout firstChargeLayout;

    @BindView(R.id.tv_count_down)
    TextView countDownTv;

    @BindView(R.id.tv_new_price)
    TextView newPriceTv;

    @BindView(R.id.tv_old_price)
    TextView oldPriceTv;

    @BindView(R.id.tv_price_first_charge)
    TextView priceFirstChargeTv;

    @BindView(R.id.layout_wechat_pay)
    FrameLayout wechatPayBtn;

    @BindView(R.id.layout_ali_pay)
    FrameLayout aliPayBtn;

    @BindView(R.id.ll_asset)
    LinearLayout llAsset;

    @BindView(R.id.tv_asset)
    TextView tvAsset;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_subheading)
    TextView tvSubheading;

    @BindView(R.id.view_bind_discount)
    FrameLayout viewBindDiscount;

    @BindView(R.id.tv_bind_new_price)
    TextView tvNewBindPrice;

    @BindView(R.id.tv_bind_old_price)
    TextView tvOldBindPrice;

    @BindView(R.id.tv_bind_diamond_number)
    TextView tvBindDiamondNumber;


    /**
     * Per-minute diamond cost taken from the "time" argument. A value that is neither empty nor
     * "0" switches the header to the short-balance wording.
     */
    private String callTime;
    /**
     * Read once when the fragment is created. It supplies the user id and token for orders and
     * `gmtCreate` for the first-charge window.
     */
    private UserInfo userInfo = MyApplication.getInstance().getUserInfo();

    /**
     * Sent with every order, and read again in `onPayOrderLoaded` to pick which payment helper to
     * start.
     */
    private String payChannel = "1"; // 1支付宝 2微信

    private int selectedIndex = 0; // 选中的充值条目下标  -1表示首冲，-2表示绑定邀请码
    private List<RechargeTemplate> templates = new ArrayList<>();
    private RechargeTemplate firstPayTemplate;
    private RechargeTemplate invitePayTemplate;

    private final String logTag = "RechargeDialogFragment";
    private final int stateFlag = 1;

    /**
     * A cancelled `java.util.Timer` cannot be scheduled again. Because the field is final, once
     * the countdown stops it cannot restart in this instance.
     */
    final Timer countDownTimer = new Timer();
    /**
     * Milliseconds since the epoch. It stays 0 if `gmtCreate` fails to parse, which makes the
     * account look far older than the window, so the offer is hidden.
     */
    private long registerTime = 0;
    /**
     * The first-charge offer is shown only while the account is younger than this. For example, an
     * account created 23 hours ago has 1 hour left.
     */
    private long firstChargeWindow = 86400000; //  24 * 60 * 60 * 1000;

    public RechargeDialogFragment() {

    }

    /**
     * The value is stored under "time" and read back in `onViewCreated`.
     */
    public static RechargeDialogFragment newInstance(String time) {
        Bundle args = new Bundle();
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        args.putString("time", time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public void onError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    @OnClick({R.id.iv_close, R.id.layout_wechat_pay, R.id.layout_ali_pay,
            R.id.tv_confirm, R.id.tv_pay_agreement, R.id.view_bind_discount,
            R.id.layout_first_charge

    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.layout_wechat_pay:
                // Payment channel taps are ignored until the summary has supplied at least one
                // package.
                if (templates == null) {
                    return;
                }
                if (templates.size() == 0) return;
                payChannel = "2";
                alipaySelectImg.setSelected(false);
                wechatSelectImg.setSelected(true);
                break;
            case R.id.layout_ali_pay:
                if (templates == null) {
                    return;
                }
                if (templates.size() == 0) return;
                payChannel = "1";
                alipaySelectImg.setSelected(true);
                wechatSelectImg.setSelected(false);
                break;
            // Clearing every grid cell and the invite offer keeps exactly one choice highlighted.
            case R.id.layout_first_charge:
                selectedIndex = -1;
                for (int i = 0; i < gridLayoutRecharge.getChildCount(); i++) {
                    gridLayoutRecharge.getChildAt(i).setSelected(false);
                }
                viewBindDiscount.setSelected(false);
                firstChargeLayout.setSelected(true);
                break;
            case R.id.tv_confirm:
                // The agreement check comes first, so no order is placed without it.
                if (!agreementCheckBox.isChecked()) {
                    showToast("请先阅读并同意");
                    break;
                }

                // Negative indexes are resolved before `templates` is indexed, because -1 and -2
                // name the offers and not list positions.
                if (selectedIndex == -2) {
                    presenter.submitOrder(userInfo.getUserId(), userInfo.getToken(),
                            invitePayTemplate.getPayTemplateId(), payChannel);
                    break;
                } else if (selectedIndex == -1) {
                    presenter.submitOrder(userInfo.getUserId(), userInfo.getToken(),
                            firstPayTemplate.getPayTemplateId(), payChannel);
                    break;
                }

                if (templates == null) {
                    return;
                }
                if (templates.size() == 0) return;

                // A grid index also indexes `templates`, because `onSummaryLoaded` adds one grid
                // child per template, in list order.
                if (templates.get(selectedIndex) != null) {
                    presenter.submitOrder(userInfo.getUserId(), userInfo.getToken(),
                            templates.get(selectedIndex).getPayTemplateId(), payChannel);
                }
                break;
            case R.id.tv_pay_agreement:
                WebviewActivity.start(getActivity(), "https://app.example/background/recharge-agreement.html");
                break;
            case R.id.view_bind_discount:   // 绑定邀请码充值优惠
                this.selectedIndex = -2;
                for (int i = 0; i < gridLayoutRecharge.getChildCount(); i++) {
                    gridLayoutRecharge.getChildAt(i).setSelected(false);
                }
                viewBindDiscount.setSelected(true);
                firstChargeLayout.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * The index comes from the tapped child's position: tapping the third cell sets
     * `selectedIndex` to 2. Both offer views are cleared first.
     */
    private void selectRechargeItem(View target) {
        firstChargeLayout.setSelected(false); // 首充
        viewBindDiscount.setSelected(false); // 绑定邀请码充值优惠
        for (int i = 0; i < gridLayoutRecharge.getChildCount(); i++) {
            View child = gridLayoutRecharge.getChildAt(i);
            child.setSelected(target == child);
            if (target == child) {
                selectedIndex = i;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout params are not applied here.
        return inflater.inflate(R.layout.dialog_fragment_recharge, null);
    }

    private void onRechargeItemClicked(View v) {
        selectRechargeItem(v);
    }

    @SuppressLint("HandlerLeak")
    private final Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // For example, registration 23 hours ago gives 86400000 - 82800000 = 3600000 ms,
                // shown as 01:00:00.
                long leftTime = firstChargeWindow - (System.currentTimeMillis() - registerTime);
                // When the window has passed, the offer is hidden and the timer stopped. The
                // selection moves only if it was still on the first-charge offer: to the invite
                // offer if one exists, otherwise to the first grid cell.
                if (leftTime < 0) {
                    firstChargeLayout.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    // 移除时，如果用户没有选择其它充值方式，则默认选择优惠券或者第一个充值选项
                    if (selectedIndex == -1) {
                        if (invitePayTemplate != null) {
                            selectedIndex = -2;
                            viewBindDiscount.setSelected(true);
                        } else {
                            selectedIndex = 0;
                            gridLayoutRecharge.getChildAt(0).setSelected(true);
                        }
                    }
                } else {
                    // The milliseconds are split into hours, minutes and seconds. For example,
                    // 3725000 ms is 3725 s, shown as 01:02:05.
                    long leftSeconds = leftTime / 1000;
                    long seconds = leftSeconds % 60;
                    long mins = (leftSeconds / 60) % 60;
                    long hours = leftSeconds / (60 * 60);
                    if (countDownTv != null) {
                        countDownTv.setText(new Formatter().format("%02d:%02d:%02d", hours, mins, seconds).toString());
                    }
                }
            }
        }
    };

    @Subscribe
    public void onEvent(PayEvent event) {
        // Success closes the dialog. Failure only shows a toast, so the user can pick again and
        // retry.
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {  // 充值成功
            showToast("充值成功");
            dismiss();
        } else if ("ACTION_PAY_RESULT_BROADCAST_FAIL".equals(event.getAction())) {  // 充值取消
            showToast("充值取消");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When `getSex()` returns 2, the dialog closes before registering with EventBus.
        // `onDestroy` therefore checks `isRegistered` before unregistering.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            dismiss();
            return;
        }
        EventBus.getDefault().register(this);

        // The reply arrives in `onSummaryLoaded`, which fills the grid and sets the default
        // choice.
        presenter.requestSummary();

        tvAsset.setText(MyApplication.getInstance().getUserInfo().getAssetDiamond());

        // Syncs the two channel icons with the initial `payChannel`, so Alipay starts highlighted.
        if ("1".equals(payChannel)) {
            alipaySelectImg.setSelected(true);
            wechatSelectImg.setSelected(false);
        } else {
            alipaySelectImg.setSelected(false);
            wechatSelectImg.setSelected(true);
        }

        if (getArguments() != null) {
            callTime = getArguments().getString("time");
            // An empty value or "0" keeps the default header.
            if (!TextUtils.isEmpty(callTime)&&!"0".equals(callTime)){
                tvSubheading.setVisibility(View.VISIBLE);
                tvTitle.setText(Html.fromHtml("余额还可通话<font color=\"#FF335E\">2</font>分钟"));
                // Adds top padding of `dimen_17` to the asset row when the subheading is shown.
                llAsset.setPadding(0, (int) activity.getResources().getDimension(goodnight.not.club.R.dimen.dimen_17),0,0);
                tvSubheading.setText(String.format("（续上缘份继续畅聊，当前通话 %s 钻石/分钟）", callTime));
            }
        }

        // A `wxPayMethod` of 0 hides the WeChat button, which leaves `payChannel` at its Alipay
        // default.
        if (MyApplication.getInstance().getVersionData().getWxPayMethod() == 0) {
            wechatPayBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The early return in `onViewCreated` can skip registration, so the dialog unregisters
        // only if it actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops further ticks and drops any already queued, so the handler does not touch views
        // after destroy.
        countDownTimer.cancel();
        countDownHandler.removeMessages(1);
    }

    @Override
    public void onSummaryLoaded(RechargeSummaryBean summary) {
        // Must run first, since the loop and the offer logic below read `templates` and both offer
        // fields.
        applySummary(summary);

        for (RechargeTemplate template : templates) {
            PriceItem item = new PriceItem();
            item.diamonds = template.getDiamond() + template.getPlusDiamond();
            item.price = template.getMoney();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_recharge, gridLayoutRecharge, false);
            TextView tvDiamondNumber = itemView.findViewById(R.id.tv_diamond_number);
            TextView tvMoneyNumber = itemView.findViewById(R.id.tv_money_number);
            TextView tvPlusDiamond = itemView.findViewById(R.id.tv_plus_diamond);
            if (template.getPlusDiamond() > 0) {
                tvPlusDiamond.setVisibility(View.VISIBLE);
                tvPlusDiamond.setText("多送" + template.getPlusDiamond() + "钻石");
            } else {
                // `INVISIBLE` rather than `GONE` keeps the label's space reserved when there is no
                // bonus.
                tvPlusDiamond.setVisibility(View.INVISIBLE);
            }

            tvDiamondNumber.setText(String.valueOf(item.diamonds - template.getPlusDiamond()));
            tvMoneyNumber.setText(String.format("￥ %s", item.price));
            gridLayoutRecharge.addView(itemView);
            // Every cell shares one listener, which routes to `selectRechargeItem`.
            itemView.setOnClickListener(itemClickListener);
        }

        if (firstPayTemplate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
                Date date = simpleDateFormat.parse(userInfo.getGmtCreate());
                registerTime = date.getTime();
            } catch (ParseException e) {
                // register time could not be parsed, registerTime keeps its previous value
            }
            long gap = System.currentTimeMillis() - registerTime;
            if (gap > firstChargeWindow) {  // 没有首冲优惠
                firstChargeLayout.setVisibility(View.GONE);
                gridLayoutRecharge.getChildAt(0).setSelected(true);
                selectedIndex = 0;
            } else {
                firstChargeLayout.setVisibility(View.VISIBLE);
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  // 添加删除线
                oldPriceTv.setText("原价¥" + firstPayTemplate.getUnderlinedPrice());
                newPriceTv.setText("现价¥" + firstPayTemplate.getMoney());
                priceFirstChargeTv.setText(firstPayTemplate.getDiamond() + "");
                firstChargeLayout.setSelected(true);
                // The immediate message fills the countdown text at once. The timer then posts a
                // tick every 1000 ms from its own thread.
                countDownHandler.sendEmptyMessage(1);
                selectedIndex = -1;
                countDownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countDownHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        } else {   // 没有首冲优惠
            firstChargeLayout.setVisibility(View.GONE);
            gridLayoutRecharge.getChildAt(0).setSelected(true);
            selectedIndex = 0;
        }

        // The invite offer, when present, becomes the default choice and overrides the
        // first-charge or grid selection made above.
        if (invitePayTemplate != null) {
            // 绑定码充值优惠
            viewBindDiscount.setVisibility(View.VISIBLE);
            tvOldBindPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  // 添加删除线
            tvOldBindPrice.setText("原价¥" + invitePayTemplate.getUnderlinedPrice());
            tvNewBindPrice.setText("现价¥" + invitePayTemplate.getMoney());
            tvBindDiamondNumber.setText(invitePayTemplate.getDiamond() + "");
            viewBindDiscount.setSelected(true);
            firstChargeLayout.setSelected(false);
            selectedIndex = -2;
            gridLayoutRecharge.getChildAt(0).setSelected(false);
        } else {
            // 绑定码充值优惠不存在
            viewBindDiscount.setVisibility(View.GONE);
            // With no invite offer, the first grid cell is selected unless the first-charge offer
            // is active (-1).
            if (selectedIndex != -1) { //  首充不存在，设置第一个充值选项选中
                gridLayoutRecharge.getChildAt(0).setSelected(true);
                selectedIndex = 0;
            }
        }
    }

    @Override
    public void onPayOrderLoaded(RechargeData data) {
        // Posts a `PayWaitEvent` 3 seconds later. This happens whichever channel is used and
        // whether or not a payment helper actually starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PayWaitEvent());
            }
        }, 3000);

        // Uses the channel selected at the time the order result arrives, not at the time the
        // order was sent.
        if ("1".equals(payChannel)) {
            AlipayHelper.startPay(activity,data.getAliPayOrderStr());
        } else {
            if (ClubUtils.isWeixinInstalled(activity)) {
                // If the WeChat helper returns false, a toast is shown and no payment starts.
                boolean result = WeixinHelper.startWeixinPay(activity, data);
                if (!result) {
                    showToast("初始化失败");
                }
            } else {
                showToast("未安装微信");
            }
        }
    }


    private View.OnClickListener itemClickListener = this::onRechargeItemClicked;

    /**
     * Holds only the two values used to fill one grid cell. `price` is shown as is.
     */
    private static class PriceItem {
        String price;
        int diamonds;
    }

    /**
     * Replaces `templates` and both offer templates with the server's values; the loop in
     * `onSummaryLoaded` adds these entries as new grid cells.
     */
    private void applySummary(RechargeSummaryBean summary) {
        firstPayTemplate = summary.getFirstPay();
        invitePayTemplate = summary.getInvitePrivilegePay();
        templates = summary.getList();
    }
}

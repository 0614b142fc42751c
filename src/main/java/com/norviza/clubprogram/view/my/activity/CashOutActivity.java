/*
 * Runs the withdrawal screen: the user types a diamond amount, sees it converted to cash while
 * typing, and submits it either as a cash-out or as a diamond exchange, chosen by the user's sex
 * field. The AlipayPresenter drives the flow and first checks whether an Alipay account is bound.
 * If it is not, submitting sends the two entered account strings for binding, and the
 * bound-success callback then repeats the same submit. Balance, first-withdrawal state and real
 * name arrive through showUserData, while limits come from the app-wide withdraw config, with
 * fixed fallbacks when it is null. EventBus is registered in initViews and released in onDestroy,
 * so account changes made on another screen show up here.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.WithdrawConfigBean;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CertificationData;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.AliPayAccountEvent;
import event.AvatarChangedEvent;

import app.presenter2.LoginView;
import app.presenter2.AlipayPresenter;

public class CashOutActivity extends BaseMvpActivity<AlipayPresenter> implements LoginView, View.OnClickListener {
    @BindView(R.id.ll_cash_out_privilege)
    ViewGroup llCashOutPrivilege;
    @BindView(R.id.edit_cash_count)
    EditText editCashCount;
    @BindView(R.id.et_ali_pay_account)
    EditText etAliPayAccount;
    @BindView(R.id.et_ali_pay_account_again)
    EditText etAliPayAccountAgain;
    @BindView(R.id.tv_ali_pay_account)
    TextView tvAliPayAccount;
    @BindView(R.id.ll_ali_pay_edit)
    LinearLayout llAliPayEdit;
    @BindView(R.id.ll_ali_pay_info)
    LinearLayout llAliPayInfo;
    @BindView(R.id.tv_diamond_number)
    TextView tvDiamondNumber;
    @BindView(R.id.tv_money_number)
    TextView tvMoneyNumber;
    @BindView(R.id.tv_first_label)
    TextView tvFirstLabel;
    @BindView(R.id.tv_first_desc)
    TextView tvFirstDesc;
    @BindView(R.id.tv_first_check)
    TextView tvFirstCheck;
    @BindView(R.id.tv_second_label)
    TextView tvSecondLabel;
    @BindView(R.id.tv_second_desc)
    TextView tvSecondDesc;
    @BindView(R.id.tv_second_check)
    TextView tvSecondCheck;
    @BindView(R.id.tv_third_label)
    TextView tvThirdLabel;
    @BindView(R.id.tv_third_desc)
    TextView tvThirdDesc;
    @BindView(R.id.tv_third_check)
    TextView tvThirdCheck;
    @BindView(R.id.layout_first)
    RelativeLayout layoutFirst;
    @BindView(R.id.layout_second)
    RelativeLayout layoutSecond;
    @BindView(R.id.layout_third)
    RelativeLayout layoutThird;
    @BindView(R.id.tv_diamond_rate)
    TextView tv_diamond_rate;
    @BindView(R.id.tv_first_withdraw)
    TextView tv_first_withdraw;
    @BindView(R.id.tv_realname)
    TextView tv_realname;
    @BindView(R.id.tv_edit_ali_pay)
    TextView tvEditAliPay;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cash_out;
    }

    /**
     * Recomputes both conversion labels from the current field text on every edit. When the field
     * is empty it returns without touching them, so they keep the last values shown.
     */
    private void updateCashConversion() {
        String str = editCashCount.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            tvDiamondNumber.setText(ClubUtils.roundToInt(str));
            tvMoneyNumber.setText(String.format("=%s元", ClubUtils.diamondToCash(str)));
        }
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        // 设置标题文本
        titleBarHelper.setTitle("提现");

        editCashCount.getPaint().setFakeBoldText(true);

        editCashCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCashConversion();  // 监听金额变化
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Starts the binding check during setup because the confirm handler relies on
        // presenter.getBound() to choose between submitting and binding.
        presenter.checkAlipayBinding();

        // The diamond label starts at the configured exchange ratio, or at a fixed literal when
        // there is no withdraw config. updateCashConversion overwrites it as soon as the user
        // types.
        if (MyApplication.getInstance().getVersionData().getWithdrawConfig() != null) {
            tvDiamondNumber.setText(String.valueOf(MyApplication.getInstance().getVersionData().getWithdrawConfig().getDiamondExchangeRatio()));
        } else {
            tvDiamondNumber.setText("12");
        }
    }

    @Override
    protected void initData() {}

    @Override
    protected AlipayPresenter createPresenter() {
        return new AlipayPresenter();
    }

    /**
     * Reached after a successful binding. The message is shown in the account panel through
     * showWarning, then the amount currently in the field is submitted with the same sex-based
     * choice as the confirm button, so the user does not have to press it again.
     */
    @Override
    public void showNotice(String msg) { // 绑定支付宝成功后的回调
        showWarning(msg);
        // 绑定成功后直接提现
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            presenter.cashOut(editCashCount.getText().toString());
        } else {
            presenter.exchangeDiamonds(editCashCount.getText().toString());
        }
    }

    /**
     * Switches the Alipay area from the edit form to the read-only panel and puts msg into it. The
     * binding callback and the account-change event both reuse this.
     */
    @Override
    public void showWarning(String msg) { // 显示已绑定的支付宝账号
        tvAliPayAccount.setText(msg);
        llAliPayEdit.setVisibility(View.GONE);
        llAliPayInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserData(UserData data) {
        UserInfo userInfo = data.getUserInfo();
        // Sex 1 reads the balance from the joined club's income diamonds, and any other value
        // reads the asset diamonds. The tag holds that balance truncated to an int (for example,
        // 1234.9 becomes 1234), while the hint shows the raw value.
        if (userInfo.getSex()==1){
            editCashCount.setTag(Double.valueOf(userInfo.getJoinOpenClub().getIncomeDiamond()).intValue());
            editCashCount.setHint("余额" + userInfo.getJoinOpenClub().getIncomeDiamond() + "钻石");
        }else {
            editCashCount.setTag(Double.valueOf(userInfo.getAssetDiamond()).intValue());
            editCashCount.setHint("余额" + userInfo.getAssetDiamond() + "钻石");
        }

        WithdrawConfigBean withdrawConfig = MyApplication.getInstance().getVersionData().getWithdrawConfig();
        // isFirstWithdraw == 1 picks the first-time withdrawal unit and shows the first-withdraw
        // notice. Otherwise the normal unit is used and the notice is hidden. The rate text is
        // left as it was when there is no config.
        if (data.getIsFirstWithdraw() == 1) {
            if (withdrawConfig != null) {
                tv_diamond_rate.setText("，" + withdrawConfig.getFirstTimeWithdrawMoney() + "元的整数倍提现");
            }
            tv_first_withdraw.setVisibility(View.VISIBLE);
        } else {
            if (withdrawConfig != null) {
                tv_diamond_rate.setText("，" + withdrawConfig.getNormalWithdrawMoney() + "元的整数倍提现");
            }
            tv_first_withdraw.setVisibility(View.GONE);
        }

        CertificationData certification = data.getCertification();
        // Reads certification without a null check, so the user data is expected to carry it. The
        // real name is only displayed here.
        tv_realname.setText(String.format("支付宝姓名：%s", certification.getRealName()));
    }


    @Override
    @OnClick({R.id.tv_cash_all,
        R.id.tv_confirm_cash_out,
        R.id.tv_edit_ali_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cash_all:// 全部提现
                //写死 600 1200
                UserData userData = MyApplication.getInstance().getUserData();
                WithdrawConfigBean withdrawConfig = MyApplication.getInstance().getVersionData().getWithdrawConfig();
                // rate is the diamond step a full withdrawal is rounded down to. With a config it
                // is the money unit times the exchange ratio, so a unit of 100 and a ratio of 12
                // give 1200. Without a config it falls back to the fixed values named in the
                // comment above.
                int rate = 1200;
                if(withdrawConfig!= null){
                    if (userData.getIsFirstWithdraw() == 1) {
                        rate = withdrawConfig.getFirstTimeWithdrawMoney() * withdrawConfig.getDiamondExchangeRatio();
                    } else {
                        rate = withdrawConfig.getNormalWithdrawMoney() * withdrawConfig.getDiamondExchangeRatio();
                    }
                }else{
                    if (userData.getIsFirstWithdraw() == 1) {
                        rate=600;

                    } else {
                        rate =1200;
                    }

                }
                // Fills the field with the largest whole multiple of rate that the shown balance
                // covers. Example: 5000 diamonds and rate 1200 give 4.17, floored to 4, so the
                // field is set to 4800. Below one multiple only a toast is shown and the field is
                // left unchanged.
                double multiple;
                if (userData.getUserInfo().getSex() == 1) {
                    multiple = Double.valueOf(userData.getUserInfo().getJoinOpenClub().getIncomeDiamond()) / rate;
                } else {
                    multiple = Double.valueOf(userData.getUserInfo().getAssetDiamond()) / rate;
                }
                if (multiple<1d){
                    showToast("提现至少需要"+rate+"钻石");
                }else{
                    int multiple_real = (int) Math.floor(multiple);
                    int cash = multiple_real * rate;
                        editCashCount.setText(String.valueOf(cash));
                }
                break;
            case R.id.tv_confirm_cash_out:// 确认提现
                // Throttles rapid repeated taps on top of the binding's own debouncing, so a quick
                // double press submits only once.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(editCashCount.getText().toString())) {
                    showToast("提现钻石数不能为空");
                    return;
                }
                // A bound account submits immediately. Otherwise only the binding request goes out
                // here, and the withdrawal continues in showNotice once binding succeeds.
                if (presenter.getBound()) {
                    if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
                        presenter.cashOut(editCashCount.getText().toString());
                    } else {
                        presenter.exchangeDiamonds(editCashCount.getText().toString());
                    }
                } else {
                    presenter.bindAlipayAccount(etAliPayAccount.getText().toString(),
                        etAliPayAccountAgain.getText().toString());
                }
                break;
            case R.id.tv_edit_ali_pay:// 更换支付宝账号
                // The account is changed on another screen, and its result comes back as an
                // AliPayAccountEvent handled by onEvent.
                Intent intent = new Intent(this, CheckChangeAliPayActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A successful withdrawal posts AvatarChangedEvent so other subscribers refresh their data,
     * then leaves the screen.
     */
    @Override
    public void showLoginSuccess() { // 提现成功
        showToast("提现成功，将在3-5个工作日内到账");
        EventBus.getDefault().post(new AvatarChangedEvent());
        onBackPressed();
    }

    @Override
    public void showFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, so destroying an activity that never reached the
        // register call in initViews does not unregister a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread and updates views
     * directly.
     */
    @Subscribe
    public void onEvent(AliPayAccountEvent event) {
        showWarning(event.getAccount());
    }

}

/*
 * Lets a user enter a new Alipay account twice and hands both entries to AlipayPresenter for
 * binding. On start it asks the presenter to check the current binding, and showUserData puts the
 * certified real name on screen as the Alipay holder name. When the presenter reports a notice,
 * the screen posts it in an AliPayAccountEvent and closes. The failure, warning and login-success
 * callbacks do nothing.
 */
package com.norviza.clubprogram.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TitleBarHelper;

import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.my.CertificationData;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;

import event.AliPayAccountEvent;

import app.presenter2.LoginView;
import app.presenter2.AlipayPresenter;

public class ChangeAliPayActivity extends BaseMvpActivity<AlipayPresenter>
  implements LoginView, View.OnClickListener
{

    @BindView(R.id.et_ali_pay_account)
    EditText etAliPayAccount;
    @BindView(R.id.et_ali_pay_account_again)
    EditText etAliPayAccountAgain;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_realname)
    TextView tv_realname;

    @Override
    protected AlipayPresenter createPresenter()
    {
        return new AlipayPresenter();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_ali_pay_change;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initViews()
    {
        new TitleBarHelper(this).setTitle("填写新的支付宝账号");
        this.presenter.checkAlipayBinding();
    }

    @Override
    @OnClick({R.id.tv_confirm})
    public void onClick(View paramView)
    {
        // Only the confirm view is handled, and both entries go to the presenter as typed, with no
        // comparison or trimming here.
        switch (paramView.getId())
        {
            default:
                return;
            case R.id.tv_confirm:
                this.presenter.bindAlipayAccount(this.etAliPayAccount.getText().toString(), this.etAliPayAccountAgain.getText().toString());
                return;
        }
    }

    @Override
    public void showFailure(String paramString)
    {
    }

    @Override
    public void showLoginSuccess()
    {
    }

    @Override
    public void showNotice(String paramString)
    {
        // The notice text travels inside the AliPayAccountEvent, and the screen closes right after
        // posting it.
        EventBus.getDefault().post(new AliPayAccountEvent(paramString));
        finish();
    }

    @Override
    public void showUserData(UserData paramUserData)
    {

        // The label takes the real name from the certification inside the user data the presenter
        // passes in.
        CertificationData localCertificationData = paramUserData.getCertification();

        this.tv_realname.setText(String.format("支付宝姓名：%s", localCertificationData.getRealName()));
    }

    @Override
    public void showWarning(String paramString)
    {
    }
}

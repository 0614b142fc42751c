/*
 * Verifies the user with a code before allowing an Alipay account change. The mobile number is
 * shown masked, and a 60-second timer is built but not started. Tapping get-code disables the
 * button and calls TogglePresenter; showToggleResult then either starts the timer or re-enables
 * the button. Confirm sends a code of at least four characters to the presenter, and a positive
 * showVerifyResult opens ChangeAliPayActivity and closes this screen. onDestroy cancels the timer.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;

import goodnight.not.club.R;

import app.presenter2.ToggleView;
import app.presenter2.TogglePresenter;

public class CheckChangeAliPayActivity extends BaseMvpActivity<TogglePresenter>
  implements ToggleView, View.OnClickListener
{
  private CountDownTimer countDownTimer;

  @BindView(R.id.et_code)
  EditText etCode;

  @BindView(R.id.tv_get_code)
  TextView tvGetCode;

  @BindView(R.id.tv_mobile_num)
  TextView tvMobileNum;

  /**
   * The field is nulled after cancelling, so repeat calls do nothing.
   */
  public void cancelCountDown()
  {
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
  }

  @Override
  protected TogglePresenter createPresenter()
  {
    return new TogglePresenter();
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_check_ali_pay;
  }

  @Override
  protected void initData()
  {
  }

  @Override
  protected void initPresenter()
  {
    super.initPresenter();
    new TitleBarHelper(this).setTitle("验证账号");
  }

  @Override
  protected void initViews()
  {
    String str = MyApplication.getInstance().getUserInfo().getMobile();
    // Keeps the first three characters and everything from index 7 on, with four stars between.
    // Example: "ABCDEFGHIJK" becomes "ABC****HIJK".
    str = str.substring(0, 3) + "****" + str.substring(7);
    this.tvMobileNum.setText(str);
    initCountDownTimer();
  }

  @Override
  @OnClick({R.id.tv_get_code, R.id.tv_confirm})
  public void onClick(View paramView)
  {
    int id = paramView.getId();
    if (id != R.id.tv_confirm)
    {
      if (id == R.id.tv_get_code)
      {
        // The button is disabled at once so it can't be tapped again while the request is pending;
        // showToggleResult decides whether it stays disabled.
        this.tvGetCode.setEnabled(false);
        this.presenter.updateSettingFlag(MyApplication.getInstance().getUserInfo().getUserId());
      }
      return;
    }
    String str = this.etCode.getText().toString();
    // A code that is empty or shorter than four characters stops with a toast instead of reaching
    // the presenter.
    if ((TextUtils.isEmpty(str)) || (str.length() < 4))
    {
      showToast("请输入正确验证码");
      return;
    }
    this.presenter.updateSetting(str);
  }

  @Override
  protected void onDestroy()
  {
    cancelCountDown();
    super.onDestroy();
  }

  @Override
  public void showToggleResult(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Starts the timer created in initViews; the timer's onFinish re-enables the button and
      // relabels it.
      this.countDownTimer.start();
      this.tvGetCode.setEnabled(false);
      return;
    }
    this.tvGetCode.setEnabled(true);
  }

  @Override
  public void showVerifyResult(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      startActivity(new Intent(this, ChangeAliPayActivity.class));
      finish();
    }
  }

  // Creates the 60 second resend timer; it is started once the code request succeeds
  public void initCountDownTimer()
  {
    this.countDownTimer = new CountDownTimer(60000L, 1000L)
    {
      @Override
      public void onFinish()
      {
        CheckChangeAliPayActivity.this.tvGetCode.setEnabled(true);
        CheckChangeAliPayActivity.this.tvGetCode.setText("重新获取");
      }

      @Override
      public void onTick(long paramLong)
      {
        // The null check covers ticks that arrive after the view binding has cleared tvGetCode.
        // Remaining milliseconds are shown as whole seconds, so 42500 shows "42s".
        if (CheckChangeAliPayActivity.this.tvGetCode != null)
          CheckChangeAliPayActivity.this.tvGetCode.setText(ClubUtils.fromHtml(String.format("<font color=\"#FFFFFF\">%ss</font>&nbsp;&nbsp;后重新获取", String.valueOf(paramLong / 1000L))));
      }
    };
  }
}

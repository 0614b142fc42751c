/*
 * Shows and submits the user's real-name identity verification. On open, refreshCertificationState
 * reads the stored UserData. If its certification already holds a card number, the name and ID
 * fields become read-only and show masked values; otherwise they stay editable and the confirm
 * button is shown. A confirm click checks both fields and the ID format locally, then asks
 * IdCardPresenter to verify. Its showIdCard callback stores the new certification in
 * MyApplication, redraws the screen as verified and posts a RealNameEvent.
 */
package com.norviza.clubprogram.view.my.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import util.IdCardChecker;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.my.CertificationData;
import com.norviza.clubprogram.entiy.my.IdCardBean;

import goodnight.not.club.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import event.RealNameEvent;

import app.presenter2.IdCardPresenter;
import app.presenter2.IdCardView;

public class CertificationCardActivity extends BaseMvpActivity<IdCardPresenter>
  implements IdCardView
{
  @BindView(R.id.et_account)
  EditText etAccount;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.layout_desc)
  LinearLayout layoutDesc;
  @BindView(R.id.tv_confirm)
  TextView tvConfirm;
  @BindView(R.id.tv_status)
  TextView tvStatus;

  // Replaces every character except the last one with '*'
  private String maskAllButLast(String paramString)
  {
    // Each match of the one-character pattern is counted, and on the last match the replacement is
    // skipped so appendTail copies that final character unchanged. Example: "abc" gives matches 1,
    // 2 and 3; the first two become '*' and the result is "**c".
    int j = paramString.length();
    StringBuffer localStringBuffer = new StringBuffer();
    Matcher localMatcher = Pattern.compile(".{1}").matcher(paramString);
    int i = 0;
    while (localMatcher.find())
    {
      i++;
      if (i == j)
        continue;
      localMatcher.appendReplacement(localStringBuffer, "*");
    }
    localMatcher.appendTail(localStringBuffer);
    return localStringBuffer.toString();
  }

  // Keeps the first paramInt1 and the last paramInt2 characters, masks the rest with '*'
  private String maskMiddle(String paramString, int paramInt1, int paramInt2)
  {
    // The star count is the length minus both kept ends, and the loop returns once it has appended
    // that many '*'. Example: maskMiddle("12345", 1, 1) gives j = 3 and returns "1***5".
    int j = paramString.length() - paramInt1 - paramInt2;
    StringBuilder localStringBuilder = new StringBuilder();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return paramString.substring(0, paramInt1) + localStringBuilder.toString() + paramString.substring(paramString.length() - paramInt2);
      localStringBuilder.append('*');
    }
  }

  @Override
  protected IdCardPresenter createPresenter()
  {
    return new IdCardPresenter();
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.activity_certification_card;
  }

  @Override
  protected void initData()
  {
  }

  @Override
  protected void initViews()
  {
    new TitleBarHelper(this).setTitle("实名认证");
    refreshCertificationState();
  }

  /**
   * Called from initViews and again after a successful verification; without user data the screen
   * closes.
   */
  public void refreshCertificationState()
  {
    UserData localUserData = MyApplication.getInstance().getUserData();
    if (localUserData == null)
    {
      finish();
      return;
    }
    CertificationData localCertificationData = localUserData.getCertification();
    // A non-empty card number counts as verified. 8 is View.GONE, so the confirm button and
    // description are hidden, and text size unit 0 is pixels.
    if ((localCertificationData != null) && (localCertificationData.getCardNo() != null) && (localCertificationData.getCardNo().length() > 0))
    {
      this.etName.setFocusable(false);
      this.etName.setFocusableInTouchMode(false);
      this.etAccount.setFocusable(false);
      this.etAccount.setFocusableInTouchMode(false);
      this.tvConfirm.setVisibility(8);
      this.layoutDesc.setVisibility(8);
      this.tvStatus.setText("实名认证成功");
      this.tvStatus.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.dimen_18));
      this.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_my_edit_authentication_toplogoed, 0, 0);
      String str2 = localCertificationData.getRealName();
      String str1 = localCertificationData.getCardNo();
      // The name keeps only its last character, and the ID number keeps its first and last.
      this.etName.setText(maskAllButLast(str2));
      this.etAccount.setText(maskMiddle(str1, 1, 1));
      return;
    }
    // In the unverified state both fields are editable, the button and description are visible (0
    // is View.VISIBLE), and a smaller hint says the name must match the Alipay withdrawal name.
    this.etName.setFocusable(true);
    this.etName.setFocusableInTouchMode(true);
    this.etAccount.setFocusable(true);
    this.etAccount.setFocusableInTouchMode(true);
    this.tvConfirm.setVisibility(0);
    this.layoutDesc.setVisibility(0);
    this.tvStatus.setText("实名认证姓名须与提现支付宝姓名一致，否则无法提现");
    this.tvStatus.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.dimen_14));
    this.tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_my_edit_authentication_toplogo, 0, 0);
  }

  @OnClick({R.id.tv_confirm})
  public void onViewClicked()
  {
    // An empty name or ID number, after trimming, stops with a prompt before any format check.
    if (this.etName.getText().toString().trim().length() == 0)
    {
      showToast("请输入姓名");
      return;
    }
    if (this.etAccount.getText().toString().trim().length() == 0)
    {
      showToast("请输入身份证号码");
      return;
    }
    // The checker returns "true" for a valid number, otherwise the message to show
    String str = IdCardChecker.check(this.etAccount.getText().toString());
    if ("true".equals(str))
    {
      this.presenter.requestIdCard(this.etAccount.getText().toString().trim(), this.etName.getText().toString().trim());
      return;
    }
    showToast(str);
  }

  @Override
  public void showIdCard(IdCardBean paramIdCardBean)
  {
    if (paramIdCardBean == null)
      return;
    if (paramIdCardBean.isIsok())
    {
      UserData localUserData = MyApplication.getInstance().getUserData();
      // The field text is read here, before refreshCertificationState overwrites both fields with
      // masked values; reversing the order would store the stars. The constructor takes the ID
      // number first and the name second.
      localUserData.setCertification(new CertificationData(this.etAccount.getText().toString(), this.etName.getText().toString()));
      MyApplication.getInstance().updateUserData(localUserData);
      refreshCertificationState();
      EventBus.getDefault().post(new RealNameEvent());
      return;
    }
    // A failed verification leaves the form editable and shows the reason from the response.
    showToast(paramIdCardBean.getReason());
  }
}

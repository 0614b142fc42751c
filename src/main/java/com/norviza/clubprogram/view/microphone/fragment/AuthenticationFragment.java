/*
 * Shows the user's verification screen with four rows, real name, face, voice and avatar, each
 * labelled certified, under review or a call to certify, and opens the matching flow when a row
 * needing certification is tapped. initViews registers with EventBus, places the header below the
 * system status bar, wires the taps and fills every row from the user data held by MyApplication;
 * later status events rerun the matching refresh on the UI thread. The refresh methods set the
 * failed flags that gate the tap handlers, so a tap does nothing until a refresh marks that row
 * failed. The face flow goes from the camera to onActivityResult with request code 1, then the
 * presenter's upload, and onSubmitSuccess marks face under review.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.PermissionList;
import app.util.SharedPrefsUtils;

import com.google.gson.Gson;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.SimpleUserData;
import com.norviza.clubprogram.entiy.SystemBarData;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.login.CheckData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.main.activity.CameraActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.activity.CertificationCardActivity;
import com.norviza.clubprogram.view.my.activity.EditAvatarActivity;
import com.norviza.clubprogram.view.my.activity.VoiceRecordActivity;

import goodnight.not.club.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.FaceStatusEvent;
import event.PayEvent;
import event.RealNameEvent;
import event.VoiceStatusEvent;

import x7.AuthenticationPresenter;
import x7.AuthenticationView;

public class AuthenticationFragment extends BaseMvpFragment<AuthenticationPresenter> implements
    AuthenticationView{
  @BindView(R.id.layout_status_bar)
  FrameLayout statusBarLayout;
  @BindView(R.id.tv_intro)
  TextView tvIntro;
  @BindView(R.id.tv_real_name_result)
  TextView tvRealNameResult;
  @BindView(R.id.tv_face_result)
  TextView tvFaceResult;
  @BindView(R.id.tv_voice_result)
  TextView tvVoiceResult;
  @BindView(R.id.tv_avatar_result)
  TextView tvAvatarResult;
  @BindView(R.id.img_face_failed_tip)
  ImageView imgFaceFailed;
  @BindView(R.id.img_avatar_failed_tip)
  ImageView imgAvatarFailed;
  @BindView(R.id.tv_face_failed_tip)
  TextView tvFaceFailedTip;

  /**
   * Set only by the refresh methods; true makes a tap on that row open its certify flow, false
   * makes the tap do nothing.
   */
  private boolean realNameFailed = false;
  private boolean faceFailed = false;
  private boolean voiceFailed = false;
  private boolean avatarFailed = false;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_authentication;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches the code onFaceClick passes when starting the camera.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK){
        // A null intent returns before showProgress, so no progress indicator is left showing.
        if (data == null) {
          return;
        }
        showProgress("正在上传...");
        // The captured image path and the user's mobile number are both passed to the presenter's
        // upload.
        String path = data.getStringExtra("intent_path");
        String phoneNumber = MyApplication.getInstance().getUserInfo().getMobile();
        presenter.uploadFace(phoneNumber, path);
      }else if (resultCode==999){
        showToast("脸部识别失败，请重试～");
      }
    }
  }

  @Override
  public void onDestroy() {
    // The check avoids unregistering a subscriber that was never registered, for example when
    // initViews did not run.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  @Subscribe
  public void onEvent(){}

  @Override
  protected void initViews() {
    super.initViews();
    // Registration comes after super.initViews so the bound views exist before any event handler
    // refreshes them.
    EventBus.getDefault().register(this);
    int statusBarHeight = ClubUtils.getStatusBarHeight(activity);
    // The header keeps a fixed height from dimen_44 and gets a top margin equal to the status bar
    // height, so it sits just below the system bar.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
    layoutParams.setMargins(0, statusBarHeight, 0, 0);
    statusBarLayout.setLayoutParams(layoutParams);
    tvIntro.setOnClickListener(this::onIntroClick);
    tvRealNameResult.setOnClickListener(this::onRealNameClick);
    tvFaceResult.setOnClickListener(this::onFaceClick);
    tvVoiceResult.setOnClickListener(this::onVoiceClick);
    // Avatar taps open the avatar editor only while avatarFailed is true.
    tvAvatarResult.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (avatarFailed) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), EditAvatarActivity.class);
          startActivity(intent);
        }
      }

    });

    // refreshRealNameStatus can post a FaceStatusEvent whose handler refreshes the face row, so
    // the face and avatar rows may be refreshed twice from the same user data.
    refreshRealNameStatus();
    refreshFaceAndAvatarStatus();
    refreshVoiceStatus();
  }

  @Override
  protected AuthenticationPresenter createPresenter() {
    return new AuthenticationPresenter();
  }

  @Override
  protected void onLazyLoad() {
  }

  private void onIntroClick(View view) {
    if (getActivity() == null) {
      return;
    }
    // Each early return covers a missing piece: no host activity, no version data, or content that
    // Gson parses to null, which it does for null or empty JSON.
    VersionData versionData = MyApplication.getInstance().getVersionData();
    if (versionData == null) {
      return;
    }
    SystemBarData systemBarData = new Gson().fromJson(versionData.getSystemNotificationBarContent(), SystemBarData.class);
    if (systemBarData == null) {
      return;
    }
    WebviewActivity.start(getActivity(), systemBarData.getDynamicSystemNotificationUrl());
  }

  private void onRealNameClick(View view) {
    if (realNameFailed) {
      if (getActivity() == null) {
        return;
      }
      startActivity(new Intent(getActivity(), CertificationCardActivity.class));
    }
  }

  private void onFaceClick(View view) {
    if (faceFailed) {
      if (getActivity() == null) {
        return;
      }
      // The camera opens only after the camera permission is granted; a denial offers a dialog
      // that leads to the app's settings screen.
      ClubUtils.requestPermissionsForFragment(
          this,
          "拍照功能需要手机的相机权限",
          PermissionList.getCameraPermissions(),
          new ClubUtils.PermissionCallback() {
            @Override
            public void onGranted() {
              // The fragment starts the camera itself so its result comes back through this
              // fragment's onActivityResult with request code 1.
              CameraActivity.startCameraFromFragment(AuthenticationFragment.this, true, 1);
            }

            @Override
            public void onDenied() {
              DialogUtils.createConfirmDialog(
                  activity,
                  "去申请权限",
                  "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                  (dialog, which) -> onRetryPermissionRequest(dialog, which)
              ).show();
            }

            // Opens the system settings for this app, then closes the confirm dialog.
            private void onRetryPermissionRequest(DialogInterface dialog, int which) {
              ClubUtils.openAppSettings(activity);
              dialog.dismiss();
            }
          }
      );
    }
  }

  private void onVoiceClick(@SuppressWarnings("unused") View view) {
    if (voiceFailed) {
      if (getActivity() == null) {
        return;
      }
      // The voice flow also uses request code 1, but it is started from the host activity rather
      // than from this fragment.
      VoiceRecordActivity.startFromActivity(getActivity(), 1);
    }
  }

  @Subscribe
  public void onEvent(FaceStatusEvent event) {
    // Events may be posted from any thread, while the refresh touches views, so the work is moved
    // onto the UI thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshFaceAndAvatarStatus();
      }
    });
  }

  @Subscribe
  public void onEvent(VoiceStatusEvent event) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshVoiceStatus();
      }
    });
  }

  @Subscribe
  public void onEvent(PayEvent event) {
    // Only the success action refreshes the voice row; any other pay action is ignored.
    if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          refreshVoiceStatus();
        }
      });
    }
  }

  @Subscribe
  public void onEvent(RealNameEvent event) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshRealNameStatus();
      }
    });
  }

  /**
   * When a verify status is present, face status is set to 1 (pending) locally and saved, so the
   * row shows the pending state at once. If community certification is 1, that branch still wins.
   */
  @Override
  public void onSubmitSuccess() {
    showToast("提交成功,请耐心等待审核～");
    UserData userData = MyApplication.getInstance().getUserData();
    if (userData.getVerifyStatus() != null) {
      userData.getVerifyStatus().setFaceStatus(1);
    }
    MyApplication.getInstance().updateUserData(userData);
    refreshFaceAndAvatarStatus();
  }

  @Override
  public void onSubmitFailed(String msg) {
    showToast("提交失败，请重试");

  }

  @Override
  public void onSimpleUserDataLoaded(boolean b, SimpleUserData data) {

  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onUserDataLoaded(UserData data) {

  }

  @Override
  public void onCheckDataLoaded(CheckData data) {

  }

  /**
   * Precedence: community certification equal to 1 marks face and avatar certified whatever the
   * verify status; otherwise each row follows its own status code (1 under review, 2 certified, 3
   * failed with a tip, anything else not certified); a null verify status marks both rows to
   * certify.
   */
  private void refreshFaceAndAvatarStatus() {
    UserData userData = MyApplication.getInstance().getUserData();
    // Hidden first so the tip shows only when a failed branch below finds a stored reason.
    tvFaceFailedTip.setVisibility(View.GONE);
    if (userData.getUserInfo().getIsCommunityCertification()==1) {
      faceFailed = false;
      imgFaceFailed.setVisibility(View.GONE);
      imgAvatarFailed.setVisibility(View.GONE);
      tvFaceResult.setText("已认证");
      tvFaceResult.setTextColor(0xffa3a4a6);
      tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      tvAvatarResult.setText("已认证");
      tvAvatarResult.setTextColor(0xffa3a4a6);
      tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
    }else if (userData.getVerifyStatus() != null) {
      if (userData.getVerifyStatus().getFaceStatus() == 1) {
        // 审核中
        faceFailed = false;
        imgFaceFailed.setVisibility(View.GONE);
        tvFaceResult.setText("审核中");
        tvFaceResult.setTextColor(0xffa3a4a6);
        tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      } else if (userData.getVerifyStatus().getFaceStatus() == 2) {
        // 已认证
        faceFailed = false;
        imgFaceFailed.setVisibility(View.GONE);
        tvFaceResult.setText("已认证");
        tvFaceResult.setTextColor(0xffa3a4a6);
        tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      } else if (userData.getVerifyStatus().getFaceStatus() == 3) {
        // 审核失败
        faceFailed = true;
        imgFaceFailed.setVisibility(View.VISIBLE);
        tvFaceResult.setText("去认证");
        tvFaceResult.setTextColor(getResources().getColor(R.color.white));
        tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
        // The reason is read from shared preferences under the user id joined to face_reason; for
        // user id 42 the key is 42face_reason, and an empty or absent value leaves the tip hidden.
        if (!TextUtils.isEmpty(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason"))) {
          tvFaceFailedTip.setVisibility(View.VISIBLE);
          tvFaceFailedTip.setText(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason"));
        }
      } else {
        // 未认证
        faceFailed = true;
        imgFaceFailed.setVisibility(View.GONE);
        tvFaceResult.setText("去认证");
        tvFaceResult.setTextColor(getResources().getColor(R.color.white));
        tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
      }
      if (userData.getVerifyStatus().getAvatarStatus() == 1) {
        avatarFailed = false;
        imgAvatarFailed.setVisibility(View.GONE);
        tvAvatarResult.setText("审核中");
        tvAvatarResult.setTextColor(0xffa3a4a6);
        tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      } else if (userData.getVerifyStatus().getAvatarStatus() == 2) {
        avatarFailed = false;
        imgAvatarFailed.setVisibility(View.GONE);
        tvAvatarResult.setText("已认证");
        tvAvatarResult.setTextColor(0xffa3a4a6);
        tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      } else if (userData.getVerifyStatus().getAvatarStatus() == 3) {
        avatarFailed = true;
        imgAvatarFailed.setVisibility(View.VISIBLE);
        tvAvatarResult.setText("去认证");
        tvAvatarResult.setTextColor(getResources().getColor(R.color.white));
        tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
        // A failed avatar shows the same stored face_reason text in the same tip view.
        if (!TextUtils.isEmpty(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason"))) {
          tvFaceFailedTip.setVisibility(View.VISIBLE);
          tvFaceFailedTip.setText(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "face_reason"));
        }
      } else {
        avatarFailed = true;
        imgAvatarFailed.setVisibility(View.GONE);
        tvAvatarResult.setText("去认证");
        tvAvatarResult.setTextColor(getResources().getColor(R.color.white));
        tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
      }
    } else {
      faceFailed = true;
      imgFaceFailed.setVisibility(View.GONE);
      tvFaceResult.setText("去认证");
      tvFaceResult.setTextColor(getResources().getColor(R.color.white));
      tvFaceResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
      avatarFailed = true;
      imgAvatarFailed.setVisibility(View.GONE);
      tvAvatarResult.setText("去认证");
      tvAvatarResult.setTextColor(getResources().getColor(R.color.white));
      tvAvatarResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
    }
  }

  /**
   * A card number held by MyApplication marks real name certified; without one, the row invites
   * certification and taps open the card screen.
   */
  private void refreshRealNameStatus() {
    if (MyApplication.getInstance().hasCardNo()) {
      realNameFailed = false;
      tvRealNameResult.setText("已认证");
      tvRealNameResult.setTextColor(0xffa3a4a6);
      tvRealNameResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
      UserData userData = MyApplication.getInstance().getUserData();
      // When real name is certified and face is already certified, either by community
      // certification or face status 2, a FaceStatusEvent is posted so the face row refreshes
      // through onEvent.
      if (userData.getUserInfo().getIsCommunityCertification()==1||(userData.getVerifyStatus()!=null&&userData.getVerifyStatus().getFaceStatus()==2)){
        EventBus.getDefault().post(new FaceStatusEvent(true,null));
      }
    } else {
      realNameFailed = true;
      tvRealNameResult.setText("去认证");
      tvRealNameResult.setTextColor(getResources().getColor(R.color.white));
      tvRealNameResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
    }
  }

  private void refreshVoiceStatus() {
    UserData userData = MyApplication.getInstance().getUserData();
    // A missing verify status counts as 0, which falls to the default case: voiceFailed becomes
    // true and the row invites certification.
    int voiceStatus = userData.getVerifyStatus() != null ? userData.getVerifyStatus().getVoiceStatus() : 0;
    switch (voiceStatus) {
      case 1:     // 审核中
        voiceFailed = false;
        tvVoiceResult.setText("审核中");
        tvVoiceResult.setTextColor(0xffa3a4a6);
        tvVoiceResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
        break;
      case 2:     // 已认证
        voiceFailed = false;
        tvVoiceResult.setText("已认证");
        tvVoiceResult.setTextColor(0xffa3a4a6);
        tvVoiceResult.setBackgroundResource(R.drawable.bg_authentication_result_ok);
        break;
      default:
        voiceFailed = true;
        tvVoiceResult.setText("去认证");
        tvVoiceResult.setTextColor(getResources().getColor(R.color.white));
        tvVoiceResult.setBackgroundResource(R.drawable.bg_authentication_result_failed);
        break;
    }
  }
}

/*
 * Shows and edits the signed-in user's profile on one screen: avatar, nickname, age, height,
 * weight, measurements, profession, location and tags. Loading starts in initViews, which asks
 * ProfileEditPresenter for the user info and the nickname-modify config; the presenter answers
 * through the ProfileModifyView callbacks, which fill the views. Tapping a row opens a text
 * dialog, a pick-list dialog, a date dialog or another activity, and the chosen value goes back to
 * the presenter. Success callbacks update the views, the cached UserData in MyApplication, and
 * post an AvatarChangedEvent on the default EventBus.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.TitleBarHelper;
import util.ImageLoader;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.ProfileModifyConfigBean;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CityBean;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.view.my.adapter.LabelUserAdapter;
import com.norviza.clubprogram.view.my.dialog.EditChooseDateDialogFragment;
import com.norviza.clubprogram.view.my.dialog.EditTextInfoDialogFragment;
import com.norviza.clubprogram.view.my.dialog.SelectListDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import event.AvatarChangedEvent;

import org.greenrobot.eventbus.EventBus;

import app.presenter2.ProfileEditPresenter;
import app.presenter2.ProfileModifyView;

/**
 * The activity's non-private view fields are written directly by
 * EditPersonalInfoActivity_ViewBinding, so they must stay package-visible for that class to
 * compile.
 */
public class EditPersonalInfoActivity extends BaseMvpActivity<ProfileEditPresenter> implements ProfileModifyView, View.OnClickListener, EditChooseDateDialogFragment.DateSelectListener {

    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_height_info)
    TextView tvHeightInfo;
    @BindView(R.id.tv_weight_info)
    TextView tvWeightInfo;
    @BindView(R.id.ll_bwh)
    LinearLayout llBwh;
    @BindView(R.id.tv_bwh_info)
    TextView tvBwhInfo;
    @BindView(R.id.tv_night_club_label)
    TextView tvNightClubLabel;
    @BindView(R.id.tv_music_label)
    TextView tvMusicLabel;
    @BindView(R.id.tv_profession_info)
    TextView tvProfessionInfo;
    @BindView(R.id.tv_user_location)
    TextView tvUserLocation;
    @BindView(R.id.tv_label_status)
    TextView tvLabelStatus;
    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    /**
     * Created in initLabelList, so it is null until showUserInfo has run at least once.
     */
    LabelUserAdapter labelAdapter;
    /**
     * Set by showUserInfo and read by initLabelList, which therefore must run after this
     * assignment.
     */
    private UserInfo userInfo;
    @BindView(R.id.tv_user_union_code)
    TextView tvUserUnionCode;
    @BindView(R.id.ll_voice_detail)
    LinearLayout llVoiceDetail;
    @BindView(R.id.tv_nick_name_title)
    TextView tvNickNameTitle;
    private String avatarUrl;
    /**
     * Stays null until showModifyConfig arrives, and the nickname dialog then opens without a
     * hint.
     */
    private ProfileModifyConfigBean modifyConfig = null;

    /**
     * Joins labels with "、" and deletes the single trailing separator, so ["a", "b"] gives "a、b"
     * and an empty list gives "".
     */
    private String fillLabelList(List<String> labelList) {
        StringBuilder builder = new StringBuilder();
        for (String label : labelList) {
            builder.append(label);
            builder.append("、");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void showModifyConfig(ProfileModifyConfigBean modifyConfig) {
        this.modifyConfig = modifyConfig;
        if (modifyConfig.getFreeModifyNicknameTimesLeft() > 0) {
            tvNickNameTitle.setText("昵称（本周免费修改" + modifyConfig.getFreeModifyNicknameTimesLeft() + "次）");
        } else {
            tvNickNameTitle.setText("昵称（" + modifyConfig.getModifyNicknameDiamonds() + "钻石/次）");
        }
    }

    private ArrayList<CityBean> cityList = new ArrayList<>();
    private ArrayList<ArrayList<CityBean.CityListBean>> cityListGroups = new ArrayList<>();

    /**
     * Returns whole years between birth and now, or -1 when birth is later than the current
     * instant, which includes a later time on the same day.
     */
    public static int calculateAge(Date birth) {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birth)) {
            return -1;
        }

        int year1 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH);
        int day1 = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birth);
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH);
        int day2 = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the plain year difference and subtracts one if this year's birthday is still
        // ahead; for example a difference of 30 in the same month, with today day 9 and birth day
        // 10, gives 29. Months are only compared, so Calendar's zero-based months need no
        // adjustment.
        int age = year1 - year2;

        if (month1 <= month2) {
            if (month1 == month2) {
                if (day1 < day2) {
                    age -= 1;
                }
            } else {
                age -= 1;
            }
        }
        return age;
    }


    /**
     * Rebuilds the tag list from the application's cached UserInfo, not the userInfo field, with
     * self tags before interest tags. It relies on labelAdapter having been created by
     * initLabelList.
     */
    public void refreshLabels() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        List<LabelData> data = new ArrayList<>();
        data.addAll(userInfo.getSelfTagList());
        data.addAll(userInfo.getInterestTagList());
        labelAdapter.setNewData(data);
        EventBus.getDefault().post(new AvatarChangedEvent("修改标签", 6));
    }

    @Override
    public void onBirthdayError(String err) {
        showToast(err);
    }

    /**
     * An empty result shows "内容不能为空" and sends nothing. The TextView's id picks the presenter
     * call, and an id matching none of the three cases does nothing.
     */
    private void saveTextInfo(TextView tv, String res) {
        if (TextUtils.isEmpty(res)) {
            showToast("内容不能为空");
            return;
        }
        switch (tv.getId()) {
            case R.id.tv_nick_name:
                presenter.modifyNickname(res);
                break;
            case R.id.tv_bwh_info:
                presenter.modifyBwh(res);
                break;
            case R.id.tv_profession_info:
                presenter.modifyProfession(res);
                break;
        }
    }

    /**
     * The pick lists built in onClick carry a unit, so it is stripped before sending: "175cm"
     * becomes "175".
     */
    private void saveSelectedInfo(TextView tv, String res) {
        switch (tv.getId()) {
            case R.id.tv_height_info:
                res = res.replace("cm", "");
                presenter.modifyHeight(res);
                break;
            case R.id.tv_weight_info:
                res = res.replace("kg", "");
                presenter.modifyWeight(res);
                break;
        }
    }

    @Override
    public void onUpdateError(String err) {
        setTextIfValid(tvUserAge, err + "岁");
        EventBus.getDefault().post(new AvatarChangedEvent(err, 4));
    }

    @Override
    public void onModifySuccess() {
        // Wrapped in runOnUiThread so the toast and progress dismissal happen on the main thread
        // whatever thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("修改成功");
                dismissProgress();
            }
        });
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        String avatar = userInfo.getAvatar();
        this.avatarUrl = avatar;
        // The avatar URL is also kept in avatarUrl, which is later replaced when request 103
        // returns a new one.
        ImageLoader.loadThumbnail(ivUserAvatar, avatar);
        setTextIfValid(tvUserUnionCode, String.valueOf(userInfo.getUniqueCode()));
        setTextIfValid(tvNickName, userInfo.getNickname());
        // The three-argument overload checks the bare value before adding the unit, so an age of 0
        // leaves the view's existing text instead of showing "0岁".
        setTextIfValid(tvUserAge, String.valueOf(userInfo.getAge()), "岁");
        setTextIfValid(tvHeightInfo, userInfo.getHeight(), "cm");
        setTextIfValid(tvWeightInfo, userInfo.getWeight(), "kg");
        setTextIfValid(tvBwhInfo, userInfo.getMeasurement(), "");
        setTextIfValid(tvProfessionInfo, userInfo.getProfession(), "");
        // Both a null location and the literal string "null" are shown as "--".
        setTextIfValid(tvUserLocation, userInfo.getIpLocationName() != null && !userInfo.getIpLocationName().equals("null") ? userInfo.getIpLocationName() : "--");
        // Must follow the userInfo assignment above, because initLabelList reads that field.
        initLabelList();
        UserData data = MyApplication.getInstance().getUserData();
        // The voice row is visible only when the voice status is 2; every other value, including
        // unknown ones, hides it.
        switch (data.getVerifyStatus().getVoiceStatus()) {
            case 0:
                llVoiceDetail.setVisibility(View.GONE);
                break;
            case 1:
                llVoiceDetail.setVisibility(View.GONE);
                break;
            case 2:
                llVoiceDetail.setVisibility(View.VISIBLE);
                break;
            case 3:
                llVoiceDetail.setVisibility(View.GONE);
                break;
            default:
                llVoiceDetail.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAvatarError(String err) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(err);
                dismissProgress();
            }
        });
    }


    /**
     * The dialog starts from the TextView's current text. On submit, saveTextInfo picks the
     * presenter call from this same TextView's id.
     */
    private void showEditTextDialog(TextView textView, String title, int maxLength, String hint, String warnningText, boolean showWannning) {
        EditTextInfoDialogFragment fragment = new EditTextInfoDialogFragment(textView.getText().toString(), title, warnningText, showWannning);
        fragment.setMaxLength(maxLength);
        fragment.setHint(hint);
        fragment.showIn(getSupportFragmentManager());
        fragment.setSubmitListener(res -> {
            saveTextInfo(textView, res);
        });
    }

    private void showSelectDialog(TextView textView, String[] items, String title) {
        SelectListDialogFragment fragment = new SelectListDialogFragment(items, title);
        fragment.setListener(res -> {
            saveSelectedInfo(textView, res);
        });
        fragment.show(getSupportFragmentManager(), title);
    }

    @Override
    public void onCityFieldError(String err) {
        setTextIfValid(tvWeightInfo, err + "kg");
        EventBus.getDefault().post(new AvatarChangedEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 101 and 102 read the "selectItems" list without checking resultCode and return
        // quietly when the intent or list is null.
        switch (requestCode) {
            case 101:
                if (data == null) {
                    return;
                }
                ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
                if (selectItems == null) {
                    return;
                }
                tvNightClubLabel.setText(fillLabelList(selectItems));
                EventBus.getDefault().post(new AvatarChangedEvent());
                break;
            case 102:
                if (data == null) {
                    return;
                }
                ArrayList<String> selectLabels = data.getStringArrayListExtra("selectItems");
                if (selectLabels == null) {
                    return;
                }
                tvMusicLabel.setText(fillLabelList(selectLabels));
                EventBus.getDefault().post(new AvatarChangedEvent());
                break;
            // After a new avatar is chosen, the view, the cached UserData and its persisted copy
            // via updateUserData are all updated before the event with code 1 is posted.
            case 103:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    String url = data.getStringExtra("avatar");
                    this.avatarUrl = url;
                    ImageLoader.loadThumbnail(ivUserAvatar, url);
                    UserData userData = MyApplication.getInstance().getUserData();
                    userData.getUserInfo().setAvatar(url);
                    MyApplication.getInstance().updateUserData(userData);
                    EventBus.getDefault().post(new AvatarChangedEvent(url, 1));
                }
                break;
            case 110:
                if (resultCode == RESULT_OK) {
                    refreshLabels();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    // Only the first selected item is sent to the presenter, and an empty or
                    // missing list sends nothing.
                    List<String> selectItems1 = data.getStringArrayListExtra("selectItems");
                    if (selectItems1 != null && !selectItems1.isEmpty()) {
                        String selectItem = selectItems1.get(0);
                        presenter.submitSelectedItem(selectItem);
                    }
                }
                break;
        }
    }

    @Override
    public void onHeightFieldError(String err) {
        // Shows err as the profession text.
        setTextIfValid(tvProfessionInfo, err);
        EventBus.getDefault().post(new AvatarChangedEvent());
    }

    @Override
    public void onWeightFieldError(String err) {
        // Removes every whitespace character, so "a b" becomes "ab", before the nickname is shown,
        // pushed and cached.
        String replace = err.replaceAll("\\s", "");
        setTextIfValid(tvNickName, replace);

        // The push-nickname update runs on its own thread, and any exception there is printed and
        // otherwise ignored, so it never affects the steps below.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdapterClient.getInstance().pushManager().updatePushNickname(replace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        UserData userData = MyApplication.getInstance().getUserData();
        userData.getUserInfo().setNickname(replace);
        MyApplication.getInstance().updateUserData(userData);
        EventBus.getDefault().post(new AvatarChangedEvent(replace, 2));
        // Reloads the modify config so showModifyConfig refreshes the free-change count or diamond
        // price in the nickname title.
        presenter.loadModifyConfig();
    }

    @Override
    public void onJobFieldError(String err) {
        // Shows err as the height with the cm suffix.
        setTextIfValid(tvHeightInfo, err + "cm");
        EventBus.getDefault().post(new AvatarChangedEvent());

    }

    @Override
    public void onIntroFieldError(String err) {
        // Shows err as the measurements text.
        setTextIfValid(tvBwhInfo, err);
        EventBus.getDefault().post(new AvatarChangedEvent());
    }

    @Override
    public void onDateSelected(Date date) {
        // A birth date in the future gives -1 and is dropped, so only ages of 0 and above reach
        // the presenter.
        int age = calculateAge(date);
        if (age < 0) {
            return;
        }
        presenter.modifyAge(String.valueOf(age));
    }

    @Override
    @OnClick({R.id.ll_bwh, R.id.ll_user_age, R.id.ll_user_avatar, R.id.ll_height, R.id.ll_weight, R.id.ll_night_club, R.id.ll_music, R.id.ll_profession, R.id.ll_nick_name, R.id.tv_copy_id,
            R.id.ll_voice_detail, R.id.ll_label
    })
    public void onClick(View v) {
        // Receives the clicks wired by the ButterKnife binding; an id without a case here does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_voice_detail:
                VoiceRecordActivity.startFromActivity(this, 0);
                break;
            case R.id.ll_user_age:
                EditChooseDateDialogFragment dialog = new EditChooseDateDialogFragment();
                dialog.showIn(getSupportFragmentManager());
                dialog.setDateSelectListener(this);
                break;
            //头像
            case R.id.ll_user_avatar:
                Intent intent1 = new Intent();
                intent1.setClass(EditPersonalInfoActivity.this, EditAvatarActivity.class);
                startActivityForResult(intent1, 103);
                break;
            //身高
            case R.id.ll_height:
                List<String> heightList = new ArrayList<>();
                // Offers 81 entries from "140cm" to "220cm"; saveSelectedInfo strips the unit
                // again.
                for (int i = 140; i <= 220; i++) {
                    heightList.add(i + "cm");
                }
                showSelectDialog(tvHeightInfo, heightList.toArray(new String[0]), "请选择身高");
                break;
            //体重
            case R.id.ll_weight:
                List<String> weightList = new ArrayList<>();
                // Offers 61 entries from "40kg" to "100kg".
                for (int i = 40; i <= 100; i++) {
                    weightList.add(i + "kg");
                }
                showSelectDialog(tvWeightInfo, weightList.toArray(new String[0]), "请选择体重");
                break;
            //三围
            case R.id.ll_bwh:
                showEditTextDialog(tvBwhInfo, "填写三围", 10, "例如：90-60-80（胸围-腰围-臀围）", null, false);
                break;
            //复制
            case R.id.tv_copy_id:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the unique code as it is currently shown, not the value held in userInfo.
                cm.setPrimaryClip(ClipData.newPlainText("Label", tvUserUnionCode.getText().toString()));
                showToast("复制成功");
                break;
            //职业
            case R.id.ll_profession:
                showEditTextDialog(tvProfessionInfo, "填写职业", 6, "请勿涉及广告营销等信息", null, false);
                break;
            //昵称
            case R.id.ll_nick_name:
                String nickNameHint = null;
                // The hint follows the same rule as the nickname title: while free changes remain
                // it says the change is free, otherwise it gives the diamond price. The dialog's
                // warning flag is always true here, unlike the measurements and profession
                // dialogs.
                if (modifyConfig != null) {
                    int freeModifyNicknameTimesLeft = modifyConfig.getFreeModifyNicknameTimesLeft();
                    if (freeModifyNicknameTimesLeft > 0) {
                        nickNameHint = "本次免费修改";
                    } else {
                        nickNameHint = modifyConfig.getModifyNicknameDiamonds() + "钻石/次";
                    }
                }
                showEditTextDialog(tvNickName, "修改昵称", 8, "请勿涉及广告营销等信息", nickNameHint, true);
                break;
            //个人标签
            case R.id.ll_label:
                // Request 110 returning RESULT_OK triggers refreshLabels in onActivityResult.
                startActivityForResult(new Intent(this, LabelActivity.class), 110);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references before the base class tears down.
        avatarUrl = null;
        userInfo = null;
        super.onDestroy();
    }

    private void initLabelList() {
        List<LabelData> labelDataArray = new ArrayList<>();
        labelDataArray.addAll(userInfo.getSelfTagList());
        labelDataArray.addAll(userInfo.getInterestTagList());
        if (labelDataArray.size() != 0) {
            tvLabelStatus.setText("编辑");
        } else {
            tvLabelStatus.setText("请选择");
        }
        // Each call builds a new wrapping row layout manager and a new adapter, replacing the
        // previous ones; the label status reads "编辑" when any tag exists, otherwise "请选择".
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rvLabel.setLayoutManager(layoutManager);
        labelAdapter = new LabelUserAdapter(labelDataArray, 0);
        rvLabel.setAdapter(labelAdapter);
    }

    /**
     * Leaves the view unchanged for empty, null, "null" or "0" text, so earlier or default text
     * stays visible.
     */
    private void setTextIfValid(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals("null")) {
            return;
        }
        if (text.equals("0")) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Same checks on the bare value, which is then shown with its unit, e.g. "175" as "175cm".
     */
    private void setTextIfValid(TextView textView, String text, String unit) {
        if (TextUtils.isEmpty(text) || text.equals("null") || text.equals("0")) {
            return;
        }
        textView.setText(text + unit);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_personal_info;
    }

    @Override
    protected void initViews() {
        // Both requests are made on every start of the screen; their answers arrive later through
        // showUserInfo and showModifyConfig.
        presenter.loadUserInfo();
        presenter.loadModifyConfig();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("编辑资料");
    }

    @Override
    protected ProfileEditPresenter createPresenter() {
        return new ProfileEditPresenter();
    }
}

/*
 * Screen for composing and publishing a post made of text plus either up to nine pictures, one
 * video, or one voice clip, with a location toggle, a three-level diamond choice and a publish
 * button. Picker and recorder results arrive in onActivityResult and go to the presenter, which
 * reports accepted media back through showMediaAdded; addMediaItem then inserts a thumbnail view.
 * The thumbnail views in the picture container mirror the presenter's media list, with the two add
 * buttons expected to stay as the container's last two children. Voice playback uses one lazily
 * created MediaPlayer plus an AudioSensorBinder, both released in onDestroy. Publishing is blocked
 * while the submitting flag is set; the flag is cleared by showPublishError or onPublishSuccess,
 * and success posts EventBus events before closing.
 */
package com.norviza.clubprogram.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import app.club.mvp.PublishDynamicPresenter;
import app.club.mvp.PublishDynamicView;
import app.dialog2.NoChoiceWarningDialog;
import event.CloseActivityEvent;
import app.event.DiamondChangeEvent;
import event.DynamicRefreshEvent;
import app.picker.ImagePickerHelper;
import app.util.ClubUtils;
import app.util.GlideImageEngine;
import util.ImageLoader;
import app.util.PermissionList;
import app.util.TextLengthUtils;
import app.util.TitleBarHelper;
import app.util.VideoCacheHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.community.TopicData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.club.dialog.DynamicVoiceDialogFragment;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.SwitchButton;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PublishDynamicActivity extends BaseMvpActivity<PublishDynamicPresenter> implements PublishDynamicView, View.OnClickListener, DynamicVoiceDialogFragment.VoiceSelectListener {
    /**
     * Request codes used to tell picker, edit and recorder results apart in onActivityResult.
     */
    private static int pickMediaRequestCode = 100;
    public static int editMediaRequestCode = 101;
    private static int recordRequestCode = 102;
    @BindView(androidx.appcompat.R.id.checkbox)
    CheckBox publishCheckbox;
    @BindView(R.id.check_show_city_code)
    SwitchButton checkShowCityCode;
    @BindView(R.id.et_dynamic_content)
    EditText etDynamicContent;
    @BindView(R.id.flex_layout_topic)
    FlexboxLayout flexLayoutTopic;
    @BindView(R.id.image_add_pic)
    View imageAddPic;
    @BindView(R.id.image_add_voice)
    View imageAddVoice;
    @BindView(R.id.iv_close_voice)
    ImageView ivCloseVoice;
    @BindView(R.id.iv_voice_control)
    ImageView ivVoiceControl;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoice;
    @BindView(R.id.layout_diamond)
    LinearLayout layoutDiamond;
    @BindView(R.id.layout_dynamic_pic_container)
    ViewGroup layoutDynamicPicContainer;
    @BindView(R.id.layout_first_diamond)
    TextView layoutFirstDiamond;
    @BindView(R.id.layout_second_diamond)
    FrameLayout layoutSecondDiamond;
    @BindView(R.id.layout_summon)
    FrameLayout layoutSummon;
    @BindView(R.id.layout_third_diamond)
    FrameLayout layoutThirdDiamond;
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoice;
    @BindView(R.id.scrollerView)
    ScrollView scrollerView;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_input_info)
    TextView tvInputInfo;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.tv_summon)
    TextView tvSummon;
    @BindView(R.id.tv_summon_free)
    TextView tvSummonFree;
    private String location;
    /**
     * Raw limit passed to the input length filter; the on-screen counter shows half of it, 150.
     */
    private int maxContentLength = 300;
    private int defaultContentLength = 100;
    private MediaPlayer mediaPlayer;
    private AudioSensorBinder audioSensorBinder;
    /**
     * 话题
     */
    private TopicData topicData;
    private String topicId;
    /**
     * True when the current media is a video; while set, updateAddButtons keeps the add-picture
     * button hidden.
     */
    private boolean isVideo = false;
    /**
     * Diamond level from the three selector views, always 1, 2 or 3; starts at 2.
     */
    private int selectedDiamond = 2;
    /**
     * Set to "3" in video mode, "2" after a voice clip is chosen, and "1" otherwise; sent with the
     * publish request and checked in onPublishSuccess.
     */
    private String publishType = "1";
    /**
     * Set when a publish request is sent so repeated taps do nothing until a success or error
     * callback resets it.
     */
    private boolean submitting = false;

    @Override
    protected PublishDynamicPresenter createPresenter() {
        return new PublishDynamicPresenter();
    }

    /**
     * Passes the topic as an extra that initViews reads back with getSerializableExtra; the result
     * comes back to the fragment under the given request code.
     */
    public static void launch(final Fragment fragment, final TopicData topicData, final int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PublishDynamicActivity.class);
        intent.putExtra("topicData", topicData);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void setVideoMode(boolean enabled) {
        publishType = enabled ? "3" : "1";
        isVideo = enabled;
    }

    /**
     * Builds one thumbnail view for an item and inserts it into the container. A live video
     * replaces all existing thumbnails, and the presenter list becomes just that item. Any video
     * switches the screen into video mode, which hides the add-picture button.
     */
    private void addMediaItem(DynamicMediaData data, ViewGroup container) {
        if (data.isLive() && data.isVideo()) {
            clearMediaViews();
            List<DynamicMediaData> mediaList = new ArrayList<>();
            mediaList.add(data);
            presenter.setMediaList(mediaList);
        }

        String mediaUrl = data.getUrl();
        if (data.isVideo()) {
            setVideoMode(true);
        }

        View itemView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_pic, container, false);
        ImageView ivReportPic = itemView.findViewById(R.id.iv_report_pic);
        TextView tvLiveRecord = itemView.findViewById(R.id.tv_live_record_mark);
        ImageView ivVideoMark = itemView.findViewById(R.id.iv_video_mark);
        tvLiveRecord.setVisibility(data.isLive() ? View.VISIBLE : View.GONE);
        ivVideoMark.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        ImageView deleteBtn = itemView.findViewById(R.id.iv_delete);
        // Delete removes the view, drops the first presenter entry whose URL equals this item's
        // URL, then rebuilds every thumbnail through refreshMediaList so video mode and button
        // visibility are recomputed.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(itemView);
                List<DynamicMediaData> updatedList = presenter.getMediaList();
                Iterator<DynamicMediaData> iterator = updatedList.iterator();
                while (iterator.hasNext()) {
                    DynamicMediaData media = iterator.next();
                    if (data.getUrl() != null && data.getUrl().equals(media.getUrl())) {
                        iterator.remove();
                        break;
                    }
                }
                refreshMediaList(updatedList);
            }
        });

        // getIsHide() of 0 loads the real thumbnail with a preload placeholder; any other value
        // shows the fixed placeholder icon instead.
        if (data.getIsHide() == 0) {
            ImageLoader.loadThumbnailWithPlaceholder(ivReportPic, mediaUrl, R.mipmap.club_bg_picture_preload_06);
        } else {
            ivReportPic.setImageResource(R.mipmap.club_icon_dynamic_release_picture_null);
        }
        // Inserting at childCount - 2 keeps the two add buttons last; with three thumbnails
        // present (five children) the new view goes to index 3.
        container.addView(itemView, container.getChildCount() - 2);
        // Thumbnail clicks reach the shared onClick, where the item's position in the container is
        // passed to the presenter for preview.
        itemView.setOnClickListener(this);
        updateAddButtons();
    }

    /**
     * Removes every child except the two add buttons. Views are gathered first and removed
     * afterwards, because removing while walking the indices would shift later children and skip
     * some.
     */
    private void clearMediaViews() {
        List<View> viewsToRemove = new ArrayList<>();
        for (int i = 0; i < layoutDynamicPicContainer.getChildCount(); i++) {
            View child = layoutDynamicPicContainer.getChildAt(i);
            if (child.getId() != R.id.image_add_pic && child.getId() != R.id.image_add_voice) {
                viewsToRemove.add(child);
            }
        }

        Iterator<View> iterator = viewsToRemove.iterator();
        while (iterator.hasNext()) {
            View v = iterator.next();
            layoutDynamicPicContainer.removeView(v);
        }
    }

    /**
     * Converts picker results into media entries holding local paths and hands them to the
     * presenter for upload. Video mode follows only the first selected file. An empty or missing
     * selection returns without doing anything.
     */
    private void handleSelectedMedia(Intent data) {
        ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra("selectMedias");
        if (mediaFiles == null || mediaFiles.size() <= 0) {
            return;
        }

        if (mediaFiles.get(0).isVideo()) {
            setVideoMode(true);
        } else {
            setVideoMode(false);
        }

        List<DynamicMediaData> mediaList = new ArrayList<>();
        Iterator<MediaFile> iterator = mediaFiles.iterator();
        while (iterator.hasNext()) {
            MediaFile mediaFile = iterator.next();
            DynamicMediaData mediaData = new DynamicMediaData();
            mediaData.setPath(mediaFile.getPath());
            mediaData.setVideo(mediaFile.isVideo());
            mediaData.setWidth(mediaFile.getWidth());
            mediaData.setHeight(mediaFile.getHeight());
            mediaData.setLive(false);
            mediaList.add(mediaData);
        }
        presenter.uploadMediaFiles(this, mediaList);
    }

    /**
     * A recorded file is stored as the URL rather than a path and added directly without upload. A
     * result type of 1 marks it as video; a missing type defaults to -1, and a missing size
     * defaults to 0.
     */
    private void handleRecordedMedia(Intent data) {
        String path = data.getStringExtra("intent_path");
        int type = data.getIntExtra("result_data_type", -1);
        DynamicMediaData mediaData = new DynamicMediaData();
        mediaData.setUrl(path);
        if (type == 1) {
            mediaData.setVideo(true);
        }
        mediaData.setLive(false);
        int width = data.getIntExtra("media_width", 0);
        int height = data.getIntExtra("media_height", 0);
        mediaData.setWidth(width);
        mediaData.setHeight(height);
        presenter.addMedia(mediaData);
    }

    /**
     * Shows the stored city when the switch is on, otherwise a hidden-location label; before
     * showCityName runs, location is still null.
     */
    private void updateLocationVisibility(SwitchButton view, boolean isChecked) {
        tvLocationInfo.setText(isChecked ? location : "地理位置隐藏");

    }

    /**
     * Its return value becomes the scroll view's touch-listener result, so a touch that actually
     * hides the keyboard is reported as consumed.
     */
    private boolean hideKeyboard(View v, MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK; a cancelled picker, edit or recording leaves the
        // screen unchanged.
        if (pickMediaRequestCode == requestCode && resultCode == RESULT_OK) {
            showProgress("上传中");
            handleSelectedMedia(data);
        } else if (PublishDynamicActivity.editMediaRequestCode == requestCode && resultCode == RESULT_OK) {
            // The edit screen returns the items still kept, and the whole thumbnail list is
            // rebuilt from them.
            ArrayList<DynamicMediaData> mediaList = data.getParcelableArrayListExtra("remainFiles");
            refreshMediaList(mediaList);
        } else if (PublishDynamicActivity.recordRequestCode == requestCode && resultCode == RESULT_OK) {
            handleRecordedMedia(data);
        }
    }

    @OnClick({R.id.image_add_pic, R.id.image_add_voice, R.id.layout_summon, R.id.layout_voice, R.id.layout_first_diamond, R.id.layout_second_diamond, R.id.layout_third_diamond, R.id.iv_close_voice})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add_pic:
                // The container holds two add buttons plus one view per item, so this is the
                // current item count; with 3 items the picker may add 9 - 3 = 6 more.
                final int remainingCount = layoutDynamicPicContainer.getChildCount() - 2;
                if (remainingCount > 0) {
                    // With items already present the picker allows GIFs (setFilterGif(false));
                    // with none it filters them out and uses a message that also mentions videos.
                    ClubUtils.requestPermissionsForActivity(this, "获取手机图片，需要您手机的相机权限和存储权限", PermissionList.getPermissions(), new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ImagePickerHelper.getInstance().setSavePath("返回").setShowVideo(true).setPreviewEnabled(true).setFilterGif(false).setCameraEnabled(true).setMaxCount(9 - remainingCount).setCropEnabled(true).setImageLoader(new GlideImageEngine()).startPicker(PublishDynamicActivity.this, pickMediaRequestCode);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                } else {
                    ClubUtils.requestPermissionsForActivity(this, "获取手机图片和视频，需要您手机的相机权限和存储权限", PermissionList.getPermissions(), new ClubUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ImagePickerHelper.getInstance().setSavePath("返回").setShowVideo(true).setPreviewEnabled(true).setFilterGif(true).setCameraEnabled(true).setMaxCount(9 - remainingCount).setCropEnabled(true).setImageLoader(new GlideImageEngine()).startPicker(PublishDynamicActivity.this, pickMediaRequestCode);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
                break;
            case R.id.image_add_voice:
                UserData userData = MyApplication.getInstance().getUserData();
                // When getSex() is 2 and getIsVoiceOpen() is 0, only a toast is shown and the
                // voice dialog does not open.
                if (userData.getUserInfo().getSex() == 2 && userData.getUserInfo().getIsVoiceOpen() == 0) {
                    showToast("请在【我的】页面完成\"声音认证\"");
                    return;
                }
                DynamicVoiceDialogFragment dialog = new DynamicVoiceDialogFragment();
                dialog.setVoiceSelectListener(this);
                dialog.show(getSupportFragmentManager(), "DynamicVoiceDialogFragment");
                break;
            // This id is not in the @OnClick list; these clicks come from the listener that
            // addMediaItem sets on each thumbnail.
            case R.id.item_container:
                int index = layoutDynamicPicContainer.indexOfChild(v);
                presenter.previewMedia(this, index);
                break;
            case R.id.iv_close_voice:
                // Closing the voice card returns the post to the text type and shows the picture
                // container again.
                publishType = "1";
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    stopPlayingIfNeeded();
                }
                layoutVoice.setVisibility(View.GONE);
                layoutDynamicPicContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_first_diamond:
                // The three diamond cases keep exactly one selector view selected, matching
                // selectedDiamond.
                selectedDiamond = 1;
                layoutFirstDiamond.setSelected(true);
                layoutSecondDiamond.setSelected(false);
                layoutThirdDiamond.setSelected(false);
                break;
            case R.id.layout_second_diamond:
                selectedDiamond = 2;
                layoutFirstDiamond.setSelected(false);
                layoutSecondDiamond.setSelected(true);
                layoutThirdDiamond.setSelected(false);
                break;
            case R.id.layout_third_diamond:
                selectedDiamond = 3;
                layoutFirstDiamond.setSelected(false);
                layoutSecondDiamond.setSelected(false);
                layoutThirdDiamond.setSelected(true);
                break;
            case R.id.layout_summon:
                // Ignores the tap while an earlier request is still pending.
                if (submitting) {
                    return;
                }

                // Text is required; whitespace-only input is trimmed to empty and rejected.
                String content = etDynamicContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请搭配文字发布吸引回复哦！");
                    return;
                }
                submitting = true;
                // send request
                presenter.publishDynamic(true, "0", content, selectedDiamond, topicId, publishType, !publishCheckbox.isChecked() ? 1 : 0);
                break;
            case R.id.layout_voice:
                // Tapping the voice card toggles between stopping playback and playing the chosen
                // clip.
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    stopPlayingIfNeeded();
                } else {
                    playVoice(voiceUrl);
                }
                break;
        }
    }

    /**
     * Expects the player to be in the idle state; playVoice creates or resets it before calling.
     * Playback starts asynchronously in onPrepared, which also starts the animation, and
     * completion resets the controls. Any exception from setting the source is only printed.
     */
    public void playUri(Uri uri) {

        // Uses the binder left by an earlier playback, if any; on the first playback it is still
        // null here.
        if (audioSensorBinder != null) {
            audioSensorBinder.switchAudioRoute();
        }
        try {
            mediaPlayer.setDataSource(PublishDynamicActivity.this, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    showVoicePlaying();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showVoiceStopped();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null URL, meaning no clip has been chosen, does nothing.
     */
    private void playVoice(String voiceUrl) {
        if (voiceUrl == null) {
            return;
        }

        // Convert the voice URL to a cached proxy URL
        String proxyUrl = VideoCacheHolder.getCache().getProxyUrl(voiceUrl);
        Uri uri = Uri.parse(proxyUrl);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            playUri(uri);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                showVoiceStopped();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.reset();
                        playUri(uri);
                    }
                }, 500);
            } else {
                mediaPlayer.reset();
                playUri(uri);
            }
        }
        // A new binder is attached to the player after each play request and replaces the previous
        // reference.
        audioSensorBinder = new AudioSensorBinder(PublishDynamicActivity.this, mediaPlayer);
    }

    /**
     * showVoiceStopped runs before stop and also releases the audio sensor binder.
     */
    private void stopPlayingIfNeeded() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            showVoiceStopped();
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sensor binder and the player before the base class is destroyed, so no
        // playback outlives the screen.
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Eleven children means nine thumbnails plus the two buttons, the limit for pictures. The
     * voice button appears only when the container has no thumbnails, exactly two children.
     */
    private void updateAddButtons() {
        if (isVideo || layoutDynamicPicContainer.getChildCount() >= 11) {
            imageAddPic.setVisibility(View.GONE);
        } else {
            imageAddPic.setVisibility(View.VISIBLE);
        }
        if (layoutDynamicPicContainer.getChildCount() == 2) {
            imageAddVoice.setVisibility(View.VISIBLE);
        } else {
            imageAddVoice.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新列表
     *
     * @param dataList 当前图片列表
     */
    private void refreshMediaList(List<DynamicMediaData> dataList) {
        // Video mode is cleared first; addMediaItem turns it back on if any item in the list is a
        // video.
        clearMediaViews();
        setVideoMode(false);
        if (dataList != null) {
            ViewGroup container = layoutDynamicPicContainer;
            Iterator<DynamicMediaData> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                addMediaItem(iterator.next(), container);
            }
        }

        // The presenter receives the list even when it is null, while the container is left with
        // only the two buttons.
        presenter.setMediaList(dataList);
        updateAddButtons();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initViews() {
        // Without a topic extra, topicData and topicId stay null and the post is sent with no
        // topic.
        if (getIntent().getSerializableExtra("topicData") != null) {
            topicData = (TopicData) getIntent().getSerializableExtra("topicData");
            topicId = topicData.getTopicId();
        }

        new TitleBarHelper(this).setTitle("发布动态");
        presenter.showCity();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // The listener is attached before setChecked(true), so the initial state already goes
        // through updateLocationVisibility.
        checkShowCityCode.setOnCheckedChangeListener((view, isChecked) -> updateLocationVisibility(view, isChecked));

        checkShowCityCode.setChecked(true);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new TextLengthUtils.MaxLengthFilter(maxContentLength);
        etDynamicContent.setFilters(filterArray);

        // When getSex() is 2 the button shows a plain label. Otherwise the count from
        // ClubUtils.countValidCards(3) chooses between the paid label and a highlighted
        // remaining-free-uses line.
        if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
            tvSummonFree.setVisibility(View.GONE);
            tvSummon.setText("发布动态");
        } else {
            int freeCount = ClubUtils.countValidCards(3);
            if (freeCount == 0) {
                tvSummonFree.setVisibility(View.GONE);
                tvSummon.setText("发布动态，6钻石/次");
            } else {
                tvSummonFree.setVisibility(View.VISIBLE);
                String freeText = String.format("剩余<font color=\"#7833FF\">%s</font>次免费", freeCount);
                tvSummonFree.setText(ClubUtils.fromHtml(freeText));
                tvSummon.setText("发布动态");
            }
        }

        showVoiceEntry();
        ivCloseVoice.setVisibility(View.VISIBLE);
        scrollerView.setOnTouchListener((v, event) -> hideKeyboard(v, event));
        // The publish checkbox starts unchecked, so by default the publish request's final
        // argument is 1.
        publishCheckbox.setChecked(false);
        etDynamicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = TextLengthUtils.getDisplayLength(etDynamicContent.getText().toString());
                // The counter halves the weighted length, rounding up, and caps it at 150. For
                // example, a length of 7 shows as 4/150, and 300 shows as 150/150.
                int displayLength = Math.min((currentLength + 1) / 2, maxContentLength / 2);
                String lengthText = String.format("%d/%d", displayLength, maxContentLength / 2);
                tvInputInfo.setText(lengthText);
            }
        });
    }

    private void showVoiceEntry() {
        MyApplication.getInstance().getUserInfo();
        imageAddVoice.setVisibility(View.VISIBLE);
    }

    private String voiceUrl;

    /**
     * Called by the voice dialog once a clip is ready. It switches the post to the voice type,
     * stores the URL for playback, and swaps the picture container for the voice card.
     */
    @Override
    public void onVoiceReady(String path) {
        publishType = "2";
        presenter.setVideoUrl(path);
        voiceUrl = path;
        Uri parsedUri = Uri.parse(path);
        // The duration is read from the URL's query; "...?duration=12" shows as 12''. Without that
        // parameter the label shows null''.
        String duration = parsedUri.getQueryParameter("duration");
        tvDuration.setText(String.format("%s''", duration));
        layoutVoice.setVisibility(View.VISIBLE);
        layoutDynamicPicContainer.setVisibility(View.GONE);
    }

    public void showVoicePlaying() {
        // 开始动画
        ivVoice.playAnimation();
        ivVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
    }

    /**
     * Besides resetting the animation and icon, this releases the audio sensor binder, so every
     * stop path drops it.
     */
    public void showVoiceStopped() {
        if (ivVoice != null && ivVoice.isAnimating()) {
            ivVoice.cancelAnimation();
        }
        ivVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
        if (audioSensorBinder != null) {
            audioSensorBinder.release();
            audioSensorBinder = null;
        }
    }

    @Override
    public void showPublishError(String message) {
        // The flag is cleared first so the user can retry after any failure.
        submitting = false;
        // A message containing the insufficient-balance text opens a dialog whose confirm button
        // opens the recharge dialog; any other message is shown as a toast.
        if (message.contains("余额不足")) {
            HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的钻石余额不足，请充值！");
            dialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
            dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    RechargeDialogFragment fragment = new RechargeDialogFragment();
                    fragment.show(getSupportFragmentManager(), "RechargeDialogFragment");
                }
            });
        } else {
            showToast(message);
        }
    }

    @Override
    public void onPublishSuccess() {
        submitting = false;
        if ("3".equals(publishType)) {
            NoChoiceWarningDialog dialog = new NoChoiceWarningDialog(PublishDynamicActivity.this, new NoChoiceWarningDialog.NoChoiceCallback() {
                @Override
                public void onConfirm() {
                    EventBus.getDefault().post(new CloseActivityEvent());
                    // 动态刷新
                    EventBus.getDefault().post(new DynamicRefreshEvent());
                    // Diamond choice 1 posts no DiamondChangeEvent; choice 2 sends "60" and choice 3
                    // sends "120".
                    if (selectedDiamond != 1) {
                        DiamondChangeEvent event = new DiamondChangeEvent(2, selectedDiamond == 2 ? "60" : "120");
                        EventBus.getDefault().post(event);
                        ClubUtils.updateAssetDiamond(event);
                    }

                    // The result is set before onBackPressed so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK);

                    // 关闭
                    onBackPressed();
                }
            }, "视频动态发布后需经人工审核后才能展示在动态区，请耐心等待~");
            dialog.show();

        } else {
            EventBus.getDefault().post(new CloseActivityEvent());
            // 动态刷新
            EventBus.getDefault().post(new DynamicRefreshEvent());
            // Same diamond event rule as the video branch; level 1 posts nothing.
            if (selectedDiamond != 1) {
                DiamondChangeEvent event = new DiamondChangeEvent(2, selectedDiamond == 2 ? "60" : "120");
                EventBus.getDefault().post(event);
                ClubUtils.updateAssetDiamond(event);
            }

            setResult(Activity.RESULT_OK);

            // 关闭
            onBackPressed();
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showMediaAdded(DynamicMediaData data) {
        // Presenter callback for each media item it has accepted; adds one thumbnail to the
        // picture container.
        addMediaItem(data, layoutDynamicPicContainer);
    }

    @Override
    public void showCityName(String s) {
        // Stores the city and reapplies the switch state, so the label updates only when the
        // location is shown.
        location = s;
        updateLocationVisibility(checkShowCityCode, checkShowCityCode.isChecked());
    }

}

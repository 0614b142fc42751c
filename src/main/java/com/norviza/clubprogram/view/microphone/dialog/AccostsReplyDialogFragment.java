/*
 * Shows a dialog for sending a quick greeting to one target user, whose profile comes from the
 * fragment arguments. The user picks a text or voice greeting in AccostSettingActivity and may
 * pick a picture from a horizontal list that the presenter fills through showTemplate, or through
 * showTopics as a fallback. Voice greetings can be previewed with audio focus held. Sending goes
 * through the presenter, which calls back showQuickAccostSent or showSendFailed; on success, local
 * chat messages are written, the picture is sent if one was chosen, and the listener is notified.
 * The fields voiceUrl, textContent, templateId, selectedPosition and the picture size are shared
 * across these steps, and onViewCreated must run before any playback because it builds the audio
 * focus objects.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.glide.StorageConfig;
import app.util.ClickThrottle;
import app.util.ClubUtils;
import app.util.FileDownloader;
import util.ImageLoader;
import app.util.SharedPrefsUtils;
import app.util.StorageUtils;
import app.util.TextLengthUtils;
import app.util.VideoCacheHolder;
import app.chat.helper.ChatHelper;
import app.chat.message.ChatMessages;
import app.chat2.AccostPresenter;
import app.chat2.AccostView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.view.club.activity.AccostSettingActivity;
import com.norviza.clubprogram.view.club.adapter.AccostPicAdapter;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AccostsReplyDialogFragment extends BaseMvpDialogFragment<AccostPresenter> implements AccostView {
    /**
     * After updateContentVisibility runs, exactly one of this voice row and the text line below is
     * visible.
     */
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoiceItem;
    @BindView(R.id.tv_accost_text_content)
    TextView tvAccostTextContent;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoiceContent;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_close_voice)
    ImageView imgCloseVoiceItem;
    /**
     * A horizontal list of picture templates, made visible only when showTemplate or showTopics
     * has items to show.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_pic_tip)
    TextView picTipTv;
    @BindView(R.id.iv_avatar)
    RoundedImageView imgAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_reply)
    TextView tvReplay;

    /**
     * Fetched lazily by requestAudioFocus, so it stays null until the first playback and
     * releaseAudioFocus then does nothing.
     */
    private AudioManager audioManager;
    /**
     * Built in onViewCreated only on API 26 and above; older versions use focusChangeListener
     * directly instead.
     */
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Each settings result sets one of voiceUrl and textContent and clears the other, so at most
     * one holds a greeting; templateId is the id of that text or voice template, 0 when none was
     * returned.
     */
    private String voiceUrl, textContent,targetUserId;
    /**
     * voiceDuration comes from the voice URL's duration query value; picWidth and picHeight come
     * from the selected picture URL and are only read when the picture message is sent.
     */
    private int templateId = 0,voiceDuration = 0,picWidth,picHeight;
    /**
     * Index of the selected picture in the adapter, -1 when none; the item click handler and
     * onActivityResult keep it in step with the items' selected flags so at most one item is
     * flagged.
     */
    private int selectedPosition = -1;
    /**
     * Created on first playback, reset after each stop so it can take a new data source, and
     * released in onDestroyView.
     */
    private MediaPlayer mediaPlayer = null;
    private AccostPicAdapter adapter;
    private AccostReplyListener listener;
    /**
     * Returns the selected picture's URL, or null with no selection; the reply click treats an
     * empty result as "send without a picture".
     */
    private String getSelectedContent(){
        if (selectedPosition == -1){
            return null;
        }
        return adapter.getItem(selectedPosition).getContent();
    }
    /**
     * Mirrors requestAudioFocus: the request object on API 26+, the listener on older versions.
     */
    private void releaseAudioFocus() {
        if (audioManager == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }
    /**
     * Returns 0 with no selection; items built by showTopics also carry 0, and a 0 here means no
     * templateId is added to the picture URL.
     */
    private int getSelectedTemplateId(){
        if (selectedPosition == -1){
            return 0;
        }
        return adapter.getItem(selectedPosition).getAccostTemplateId();
    }
    /**
     * Removes every "co.user." occurrence from the id, e.g. "co.user.42" becomes "42";
     * onViewCreated reads these same keys back.
     */
    public static AccostsReplyDialogFragment newInstance(String targetUserId,String avatar,
                                                           String nickName,String ip,int vip){
        Bundle bundle = new Bundle();
        bundle.putString("targetUserId",targetUserId.contains("co.user.") ?
                targetUserId.replace("co.user.",""): targetUserId);
        bundle.putString("nickName",nickName);
        bundle.putString("ip",ip);
        bundle.putInt("vip",vip);
        bundle.putString("avatar",avatar);
        AccostsReplyDialogFragment sayHiDialogFragment = new AccostsReplyDialogFragment();
        sayHiDialogFragment.setArguments(bundle);
        return sayHiDialogFragment;
    }
    /**
     * Does nothing without a voice URL. It requests focus, switches the icon to pause and reuses
     * the player, which stopVoice has reset so setDataSource can be called again. Start and the
     * animation happen in the prepared callback, and completion returns to the idle state through
     * stopVoice.
     */
    private void playVoice(){
        if (TextLengthUtils.isEmptyOrNull(voiceUrl)){
            return;
        }
        requestAudioFocus();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // Audio is read through the cache proxy address for voiceUrl rather than from voiceUrl
            // itself.
            Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voiceUrl));
            mediaPlayer.setDataSource(activity,uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Uses the fragment's player field; it refers to the same object as the
                    // callback's parameter.
                    AccostsReplyDialogFragment.this.mediaPlayer.start();
                    // The animation is started on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivVoiceContent.playAnimation();
                        }
                    });
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopVoice();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for transient focus, so other audio is only interrupted for the length of the preview.
     * The result is not checked, and playback goes on whether or not focus is granted.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Reads the width and height query values from the selected picture URL, e.g.
     * "p.jpg?width=300&height=400" gives 300 and 400. With no selection the previous size is kept.
     */
    private void parseImageSize(){
        if (selectedPosition == -1){
            return;
        }
        try {
            Uri uri = Uri.parse(adapter.getItem(selectedPosition).getContent());
            String picW = uri.getQueryParameter("width");
            String picH = uri.getQueryParameter("height");
            picWidth = Integer.parseInt(picW);
            picHeight = Integer.parseInt(picH);
        }catch (Exception e){
            // A missing value makes parseInt receive null and throw, so absent or non-numeric
            // sizes fall back to 100 by 100.
            picWidth = picHeight = 100;
        }
    }
    /**
     * stop() runs only while playing, and reset() whenever a player exists. The animation and icon
     * are always returned to the idle state, even if nothing was playing.
     */
    private void stopVoice(){
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // Reset puts the player back into its idle state, which playVoice needs before it can
            // set a new data source.
            mediaPlayer.reset();
        }
        if (ivVoiceContent != null){
            ivVoiceContent.cancelAnimation();
        }
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    /**
     * Voice wins over text. For a voice URL ending in "?duration=15", voiceDuration becomes 15 and
     * the label reads 15''. With neither voice nor text, the text line shows a prompt to choose a
     * greeting.
     */
    private void updateContentVisibility(){
        if (!TextLengthUtils.isEmptyOrNull(voiceUrl)){
            layoutVoiceItem.setVisibility(View.VISIBLE);
            tvAccostTextContent.setVisibility(View.GONE);
            String durationStr = Uri.parse(voiceUrl).getQueryParameter("duration");
            voiceDuration = Integer.parseInt(durationStr);
            tvDuration.setText(String.format("%s''",durationStr));
            return;
        }
        if (!TextLengthUtils.isEmptyOrNull(textContent)){
            tvAccostTextContent.setVisibility(View.VISIBLE);
            layoutVoiceItem.setVisibility(View.GONE);
            tvAccostTextContent.setText(textContent);
            return;
        }
        layoutVoiceItem.setVisibility(View.GONE);
        tvAccostTextContent.setVisibility(View.VISIBLE);
        tvAccostTextContent.setText("请选择搭讪语");
    }
    /**
     * Handles only the settings screen's result, request 100861 with RESULT_OK. Type 1 is a text
     * greeting, type 2 a voice greeting, and a missing type counts as 1. Any other type means a
     * picture template was chosen, and textContent, voiceUrl and templateId are left as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100861 ||
              resultCode != Activity.RESULT_OK){
            return;
        }
        if (data.getIntExtra("type",1) == 1){
            textContent = data.getStringExtra("content");
            voiceUrl = null;
            templateId = data.getIntExtra("templateId",0);
        }else if (data.getIntExtra("type",1) == 2){
            voiceUrl = data.getStringExtra("content");
            textContent = null;
            templateId = data.getIntExtra("templateId",0);
        }else {
            // Finds the returned picture template in the current list; if its id is not there, the
            // selection stays unchanged but parseImageSize still runs on the old selection.
            int checkedTemplateId = data.getIntExtra("templateId",0);
            int index = -1;
            // A linear scan where the first item with a matching id wins if ids repeat.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                AccostTemplateBean accostTemplateBean = adapter.getItem(i);
                if (checkedTemplateId == accostTemplateBean.getAccostTemplateId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1){
                // The old item is cleared and refreshed before the new one is flagged, so only one
                // row shows as selected.
                if (selectedPosition != -1){
                    adapter.getItem(selectedPosition).setSelected(false);
                    adapter.notifyItemChanged(selectedPosition);
                }
                selectedPosition = index;
                adapter.getItem(selectedPosition).setSelected(true);
                adapter.notifyItemChanged(selectedPosition);
            }
            parseImageSize();
        }
        updateContentVisibility();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the window size and background are set later in onStart.
        return inflater.inflate(R.layout.dialog_fragment_accost_reply,null);
    }

    /**
     * The player is nulled after release so a later playVoice builds a new one instead of using a
     * released player.
     */
    @Override
    public void onDestroyView() {
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = null;
        releaseAudioFocus();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and resets playback and returns the icon and animation to the idle state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            stopVoice();
        }
    }

    /**
     * Runs each time the dialog becomes visible. It makes the window as wide as the screen, uses a
     * transparent background so the layout's own shape shows, and resizes the layout when the
     * keyboard opens.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }

    /**
     * Dismisses at once when there are no arguments or no target id. The profile header is filled
     * before the id check. The audio focus objects are built before any playback can start, and
     * template loading starts last, once the adapter exists for showTemplate to fill.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() == null){
            dismiss();
            return;
        }
        targetUserId = getArguments().getString("targetUserId");
        String nickName = getArguments().getString("nickName");
        String ip = getArguments().getString("ip");
        int vip = getArguments().getInt("vip");
        String avatar = getArguments().getString("avatar");
        ImageLoader.loadThumbnail(imgAvatar,avatar);
        tvNickName.setText(nickName);
        ImageLoader.loadResourceImage(imgVip, ClubUtils.getVipIcon(vip));
        tvLocation.setText(ip);
        tvReplay.setText("搭讪");
        if (TextLengthUtils.isEmptyOrNull(targetUserId)){
            // 如果搭讪接收者为null，则隐藏弹窗
            dismiss();
            return;
        }
        imgCloseVoiceItem.setVisibility(View.VISIBLE);

        // Focus changes are ignored, so losing focus does not pause a running preview.
        focusChangeListener = focusChange -> {

        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient focus that may be granted later; the player is to be paused rather than
            // lowered in volume when another app would duck it.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
        }

        adapter = new AccostPicAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        // Tapping the selected picture clears the selection, tapping another moves it there, and
        // tapping with nothing selected selects it. Only the changed rows are refreshed.
        // parseImageSize then reads the new selection; after a deselect it returns early and keeps
        // the last size.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedPosition != -1){
                    if (selectedPosition == position){
                        selectedPosition = -1;
                        AccostsReplyDialogFragment.this.adapter.getItem(position).setSelected(false);
                        AccostsReplyDialogFragment.this.adapter.notifyItemChanged(position);
                    }else {
                        AccostsReplyDialogFragment.this.adapter.getItem(selectedPosition).setSelected(false);
                        AccostsReplyDialogFragment.this.adapter.notifyItemChanged(selectedPosition);
                        AccostsReplyDialogFragment.this.adapter.getItem(position).setSelected(true);
                        AccostsReplyDialogFragment.this.adapter.notifyItemChanged(position);
                        selectedPosition = position;
                    }
                }else {
                    selectedPosition = position;
                    AccostsReplyDialogFragment.this.adapter.getItem(position).setSelected(true);
                    AccostsReplyDialogFragment.this.adapter.notifyItemChanged(position);
                }
                parseImageSize();
            }
        });

        presenter.loadTemplate();
    }
    @OnClick({R.id.tv_accost_text_content,R.id.layout_voice,R.id.img_cancel,
    R.id.tv_reply,R.id.iv_close_voice, R.id.img_pic})
    public void onViewClicked(View view) {
        // Dispatches taps on the views listed in the annotation.
        switch (view.getId()) {
            // Needs a target and a text or voice greeting. Without a picture, a voice greeting is
            // first downloaded to a local file and sent as type 2, while text is sent as type 1
            // with a null picture argument. The presenter answers through showQuickAccostSent or
            // showSendFailed.
            case R.id.tv_reply:
                if (ClickThrottle.isFastClick()){
                    return;
                }
                if (TextLengthUtils.isEmptyOrNull(targetUserId)){
                    dismiss();
                    return;
                }
                if (TextLengthUtils.isEmptyOrNull(voiceUrl) &&
                        TextLengthUtils.isEmptyOrNull(textContent)){
                    showToast("请输入文字或语音内容");
                    return;
                }
                final String srcContent = getSelectedContent();
                if (TextLengthUtils.isEmptyOrNull(srcContent)){
                    // 没有选择图片模板

                    if (!TextLengthUtils.isEmptyOrNull(voiceUrl)){
                        showProgress("发送中");
                        // The downloaded file is named after the current time in milliseconds
                        // inside the app's voice directory.
                        String voicePath = StorageUtils.getStorageDir(getActivity(),StorageConfig.voiceDir)+"/"+System.currentTimeMillis();
                        FileDownloader.getInstance().download(voiceUrl, voicePath, new FileDownloader.DownloadCallback() {
                            @Override
                            public void onFailure() {
                                showToast("发送失败");
                                dismissProgress();
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onSuccess(String uploadUrl) {
                                dismissProgress();
                                // The value from the download callback is sent as the voice
                                // payload, with no picture.
                                presenter.sendQuickAccost(targetUserId,templateId,null,2,uploadUrl);
                            }
                        });
                        return;
                    }
                    if (!TextLengthUtils.isEmptyOrNull(textContent)) {
                        presenter.sendQuickAccost(targetUserId,templateId,null,1,textContent);
                    }
                    return;
                }
                // Path with a picture: the picture URL is sent together with the voice or text
                // greeting.
                showProgress("发送中");
                // The picture URL and its template id are captured now, so a selection change
                // during the download does not alter what is sent.
                final String finalContent = srcContent;
                final int selectedTemplateId = getSelectedTemplateId();
                if (!TextLengthUtils.isEmptyOrNull(voiceUrl)){
                    showProgress("发送中");
                    String voicePath = StorageUtils.getStorageDir(getActivity(),StorageConfig.voiceDir)+"/"+System.currentTimeMillis();
                    FileDownloader.getInstance().download(voiceUrl, voicePath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onFailure() {
                            dismissProgress();
                            showToast("发送失败");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess(String uploadUrl) {
                            dismissProgress();
                            String content = finalContent;
                            // Adds the picture's template id to the URL with "?" or "&" depending
                            // on whether a query already exists, e.g. "p.jpg" becomes
                            // "p.jpg?templateId=7" and "p.jpg?width=300" becomes
                            // "p.jpg?width=300&templateId=7".
                            if (selectedTemplateId != 0){
                                try {
                                    URI uri = new URI(content);
                                    if (TextLengthUtils.isEmptyOrNull(uri.getQuery())){
                                        content +="?templateId="+selectedTemplateId;
                                    }else {
                                        content +="&templateId="+selectedTemplateId;
                                    }
                                }catch (URISyntaxException e){
                                    throw new RuntimeException(e);
                                }
                            }
                            // The greeting's templateId field is passed separately from the
                            // picture template id folded into the URL.
                            presenter.sendQuickAccost(targetUserId,templateId,content,2,uploadUrl);
                        }
                    });
                    return;
                }
                if (!TextLengthUtils.isEmptyOrNull(textContent)){
                    String content = finalContent;
                    if (selectedTemplateId != 0){
                        try {
                            URI uri = new URI(content);
                            if (TextLengthUtils.isEmptyOrNull(uri.getQuery())){
                                content +="?templateId="+selectedTemplateId;
                            }else {
                                content +="&templateId="+selectedTemplateId;
                            }
                        }catch (URISyntaxException e){
                            throw new RuntimeException(e);
                        }
                    }
                    // Text greeting with a picture: type 1, with the tagged picture URL as the
                    // third argument.
                    presenter.sendQuickAccost(targetUserId,templateId,content,1,textContent);
                }
                break;
            // The listener hears onCancel before the dialog closes.
            case R.id.img_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            // Throttled toggle between stopping a running preview and starting one.
            case R.id.layout_voice:
                if (ClickThrottle.isFastClick()){
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    stopVoice();
                }else {
                    playVoice();
                }
                break;
            // Clears the voice greeting; the content area then shows textContent, or the prompt if
            // that is empty.
            case R.id.iv_close_voice:
                voiceUrl = null;
                updateContentVisibility();
                stopVoice();
                break;
            // Both open the settings screen in selection mode, and only the picture button adds
            // the "pic" extra. The choice comes back through onActivityResult under request code
            // 100861.
            case R.id.img_pic:
            case R.id.tv_accost_text_content:
                Intent intent = new Intent(getActivity(), AccostSettingActivity.class);
                intent.putExtra("select",true);
                if (view.getId() == R.id.img_pic){
                    // 选中图片模板的弹窗
                    intent.putExtra("pic",true);
                }
                startActivityForResult(intent,100861);
                break;
        }
    }

    /**
     * Supplies the presenter that the base class exposes as the presenter field used throughout
     * this fragment.
     */
    @Override
    protected AccostPresenter createPresenter() {
        return new AccostPresenter();
    }

    /**
     * Picture templates with status 2 fill the list. If none qualify, loadTopics is called to get
     * fallback pictures, but a null picture list calls nothing and the list stays hidden. Then, if
     * neither the text nor the audio templates has an item with status 2, the user is sent to the
     * settings screen and the dialog closes; e.g. text items all with status 1 and no audio list
     * trigger that redirect.
     */
    @Override
    public void showTemplate(AccostTemplateResultBean bean) {
        if (bean.getImage() != null){
            List<AccostTemplateBean> dataList = new ArrayList<>();
            for (AccostTemplateBean temp: bean.getImage()) {
                if (temp.getStatus() == 2){
                    // 正常展示的图片数据
                    dataList.add(temp);
                }
            }
            if (dataList.size() > 0){
                adapter.setNewData(dataList);
                recycleView.setVisibility(View.VISIBLE);
                picTipTv.setVisibility(View.VISIBLE);
            }else {
                presenter.loadTopics();
            }
        }
        if (bean.getText() != null){
            boolean isIn = false;
            for (AccostTemplateBean item: bean.getText()) {
                if (item.getStatus() == 2){
                    isIn = true;
                    break;
                }
            }
            if (isIn){
                return;
            }
        }
        if (bean.getAudio() != null){
            boolean isIn = false;
            for (AccostTemplateBean item: bean.getAudio()) {
                if (item.getStatus() == 2){
                    isIn = true;
                    break;
                }
            }
            if (isIn){
                return;
            }
        }
        // 没有可用的文本或语音模板时，跳转到搭讪设置
        showToast("请先添加至少一条搭讪语");
        startActivity(new Intent(getActivity(), AccostSettingActivity.class));
        dismiss();
    }

    /**
     * An empty or null list hides the picture row. Otherwise each URL becomes an item with
     * template id 0, so a selected fallback picture is sent without a templateId added.
     */
    @Override
    public void showTopics(List<String> datalist) {
        if (datalist == null || datalist.size() == 0){
            recycleView.setVisibility(View.GONE);
            picTipTv.setVisibility(View.GONE);
            return;
        }
        List<AccostTemplateBean> dataList = new ArrayList<>();
        for (String picUrl: datalist) {
            AccostTemplateBean item = new AccostTemplateBean();
            item.setContent(picUrl);
            item.setAccostTemplateId(0);
            dataList.add(item);
        }
        adapter.setNewData(dataList);
        recycleView.setVisibility(View.VISIBLE);
        picTipTv.setVisibility(View.VISIBLE);
    }

    /**
     * Errors are ignored, and the picture row keeps its current visibility.
     */
    @Override
    public void showTemplateError(String msg) {

    }

    /**
     * Called after a successful send. It adds the "co.user." prefix back to the server's user id,
     * e.g. "42" becomes "co.user.42", and builds a local text message (tagged with a marker
     * prefix) or a voice message.
     */
    @Override
    public void showQuickAccostSent(int type, String content,String imgUrl, QuickAccostResultBean bean) {
        showToast("发送成功");
        String serviceUserId = bean.getUserId();
        if (!serviceUserId.contains("co.user.")){
            serviceUserId = "co.user."+serviceUserId;
        }
        // isSave is true when no local conversation with this user exists yet; the two branches
        // below handle that case and the existing one differently.
        boolean isSave = !ChatHelper.getInstance().hasConversation(serviceUserId);
        String sessionUserId = serviceUserId;
        AdapterMessage message;
        if (type == 1){
            message = ChatMessages.createTextMessage(sessionUserId,"#搭讪#"+content,EaseConstant.MESSAGE_SEND_FAILED_SUCCESS,null);
        }else {
            message = ChatMessages.createVoiceMessage(sessionUserId,content,content,1,null);
        }
        if (isSave){
            String targetUserId = sessionUserId;
            if (!targetUserId.contains("co.user.")){
                targetUserId = "co.user."+targetUserId;
            }

            String finalSessionUserId = sessionUserId;
            AdapterMessage finalMessage = message;
            // For a new conversation, deleteConversation is called with true, the conversation is
            // removed from ChatHelper, and only then is the message saved; after the save and any
            // picture send, deleteConversation runs again with false and the conversation is
            // removed from ChatHelper again.
            AdapterClient.getInstance().chatManager().deleteConversation(targetUserId, true, new AdapterCallBack() {
                @Override
                public void onProgress(int progress, String msg) {

                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {
                    ChatHelper.getInstance().removeConversation(finalSessionUserId);
                    ChatMessages.saveMessage(finalMessage, finalSessionUserId, MyApplication.getInstance().getUserInfo().getUserId(), new AdapterValueCallback<AdapterMessage>() {
                        @Override
                        public void onSuccess(AdapterMessage value) {
                            if (!TextLengthUtils.isEmptyOrNull(imgUrl)){
                                // The picture size comes from parseImageSize, e.g. 300 and 400
                                // add "width=300&height=400" to imgUrl's query.
                                String url = imgUrl + (imgUrl.contains("?") ? "&" : "?") + "width=" + picWidth + "&height=" + picHeight;
                                ChatMessages.sendMediaDefault(true, finalSessionUserId, url, "0",
                                        new AdapterValueCallback<AdapterMessage>() {
                                            @Override
                                            public void onSuccess(AdapterMessage value) {
                                                String targetUserId = finalSessionUserId;
                                                if (!targetUserId.contains("co.user.")){
                                                    targetUserId = "co.user."+targetUserId;
                                                }
                                                AdapterClient.getInstance().chatManager().deleteConversation(targetUserId, false, new AdapterCallBack() {
                                                    @Override
                                                    public void onProgress(int progress, String msg) {

                                                    }

                                                    @Override
                                                    public void onError(int code, String msg) {

                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        ChatHelper.getInstance().removeConversation(finalSessionUserId);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(int code, String msg) {

                                            }
                                        }, null);

                            }else {
                                String targetUserId = finalSessionUserId;
                                if (!targetUserId.contains("co.user.")){
                                    targetUserId = "co.user."+targetUserId;
                                }
                                AdapterClient.getInstance().chatManager().deleteConversation(targetUserId, false, new AdapterCallBack() {
                                    @Override
                                    public void onProgress(int progress, String msg) {

                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        ChatHelper.getInstance().removeConversation(finalSessionUserId);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
                }
            });
        }else {
            // For an existing conversation, the message is saved and the picture sent, with no
            // deletion before or after.
            String finalSessionUserId = sessionUserId;
            AdapterMessage finalMessage = message;
            ChatMessages.saveMessage(finalMessage, finalSessionUserId,
                    MyApplication.getInstance().getUserInfo().getUserId(),
                    new AdapterValueCallback<AdapterMessage>() {
                        @Override
                        public void onSuccess(AdapterMessage value) {
                            if (!TextLengthUtils.isEmptyOrNull(imgUrl)){
                                String url = imgUrl + (imgUrl.contains("?") ? "&" : "?") + "width=" + picWidth + "&height=" + picHeight;
                                ChatMessages.sendMediaDefault(true, finalSessionUserId, url, "0",
                                        new AdapterValueCallback<AdapterMessage>() {
                                            @Override
                                            public void onSuccess(AdapterMessage value) {

                                            }

                                            @Override
                                            public void onError(int code, String msg) {

                                            }
                                        }, null);

                            }
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
        }
        // The tip is keyed by the current user's id plus "AccostTip". Until a user confirms it
        // once, onConfirm and the dismiss wait for the tip's confirm button; after that they
        // happen at once.
        if (!SharedPrefsUtils.getBoolean(MyApplication.getInstance().getUserInfo().getUserId()+"AccostTip")) {

            CommonDialogFragment commonDialogFragment = new CommonDialogFragment(
                    "男用户回复后，才会在消息中显示聊天记录",
                    "知道啦", R.drawable.pink_button_gradient_shape_bg,true);
            commonDialogFragment.show(getChildFragmentManager(), "ClubCommonDialogFragment");
            commonDialogFragment.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    SharedPrefsUtils.putBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "AccostTip", true);
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }

                @Override
                public void onDismiss() {

                }

            });
        }else {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * A failed send shows the server message, reports onCancel and closes the dialog.
     */
    @Override
    public void showSendFailed(String msg) {
        showToast(msg);
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Optional; every call on the listener checks for null first.
     */
    public void setListener(AccostReplyListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm follows a successful send (after the tip is confirmed when it is shown); onCancel
     * follows the cancel button or a failed send.
     */
    public interface AccostReplyListener{
        void onConfirm();
        void onCancel();
    }
}

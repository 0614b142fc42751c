/*
 * Lets the user send one greeting to several people in bulk, made of a text or voice message plus
 * an optional picture. onViewCreated asks the presenter for the target users and the picture
 * templates, and the presenter answers through the show* methods, which fill two rows of avatars
 * and a horizontal picture list. The fields accostText, voiceUrl and templateId hold the
 * text-or-voice choice that onActivityResult sets. selectedPosition marks the single chosen
 * picture, whose URL query supplies imageWidth and imageHeight. Pressing reply hands the content
 * to the presenter, and showAccostList then stores or sends the messages for each returned user.
 * Voice previews reuse one MediaPlayer under audio focus, and both are released in onDestroyView.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.VideoCacheHolder;
import app.util.ClickThrottle;
import app.util.SharedPrefsUtils;
import app.util.TextLengthUtils;
import app.util.FileDownloader;
import app.util.StorageUtils;
import util.ImageLoader;
import app.glide.StorageConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;
import com.norviza.clubprogram.entiy.QuickAccostInfoBean;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.view.club.activity.AccostSettingActivity;
import com.norviza.clubprogram.view.club.adapter.AccostPicAdapter;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.chat.message.ChatMessages;
import app.chat2.QuickAccostView;
import app.chat2.QuickAccostPresenter;

/**
 * Acts as the QuickAccostView for the QuickAccostPresenter built in createPresenter. Presenter
 * results arrive in the overridden show* methods, and user actions reach the presenter through its
 * load* calls.
 */
public class OneClickAccostsReplyDialogFragment extends BaseMvpDialogFragment<QuickAccostPresenter> implements QuickAccostView {
    @BindView(R.id.avatar_line1)
    LinearLayout avatarLine1;
    @BindView(R.id.avatar_line2)
    LinearLayout avatarLine2;
    @BindView(R.id.iv_close_voice)
    ImageView imgCloseVoiceItem;
    @BindView(R.id.iv_voice_control)
    ImageView imgVoiceControl;
    @BindView(R.id.iv_voice)
    LottieAnimationView ivVoiceContent;
    @BindView(R.id.layout_voice)
    FrameLayout layoutVoiceItem;
    /**
     * Built only on API 26 and above in onViewCreated. On those versions requestAudioFocus and
     * abandonAudioFocus pass this same object, and on older versions they pass audioFocusListener.
     */
    private AudioFocusRequest audioFocusRequest;
    @BindView(R.id.tv_pic_tip)
    TextView picTipTv;
    /**
     * The listener has an empty body, so a loss of focus does not pause or stop a voice preview.
     * Only stopVoice, completion and onPause do that.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Fetched lazily in requestAudioFocus. Until then abandonAudioFocus returns without doing
     * anything.
     */
    private AudioManager audioManager;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_accost_text_content)
    TextView tvAccostTextContent;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_reply)
    TextView tvReplay;
    /**
     * Optional. Every call site checks it for null. onConfirm follows a finished send, and
     * onCancel follows closing the dialog or being blocked.
     */
    private ReplyListener replyListener;
    /**
     * accostText and voiceUrl are never both non-null after onActivityResult or the close-voice
     * click, because each path clears the other. Reply needs at least one of them.
     */
    private String voiceUrl;
    private String accostText;
    /**
     * Whole seconds parsed from the voice URL's duration query parameter in refreshContentView.
     */
    private int voiceDuration = 0;
    /**
     * Set from the selection screen's result for text or voice. It is passed as the first argument
     * of loadAccostList and is separate from the picture's template id.
     */
    private int templateId = 0;
    /**
     * Index into picAdapter. -1 means no picture is chosen, and each getter below returns its
     * empty value in that case.
     */
    private int selectedPosition = -1;
    private AccostPicAdapter picAdapter;
    private MediaPlayer mediaPlayer = null;
    /**
     * Filled by parseSizeFromContent, with both set to 100 when parsing fails. showAccostList
     * appends them to the picture URL it sends.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Takes no arguments. The listener is set through setReplyListener, and all content comes
     * later from the presenter and the selection screen.
     */
    public static OneClickAccostsReplyDialogFragment newInstance() {
        return new OneClickAccostsReplyDialogFragment();
    }

    /**
     * 获取选中的内容
     *
     * @return 返回为空则没选中，
     */
    private String getSelectedContent() {
        String content = null;
        if (selectedPosition == -1) {
            return null;
        }
        // The content string is the picture URL. The reply click treats a null or empty result as
        // a send without a picture.
        content = picAdapter.getItem(selectedPosition).getContent();
        return content;
    }

    /**
     * 废弃焦点
     */
    private void abandonAudioFocus() {
        // Focus is only ever requested after audioManager has been fetched, so a null manager
        // means there is nothing to give back.
        if (audioManager == null) return;
        // The branch mirrors requestAudioFocus, handing back the same request object or listener
        // that was used to take focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 获取选中的模板ID
     */
    private int getSelectedTemplateId() {
        int templateId = 0;
        if (selectedPosition == -1) {
            return 0;
        }
        // Pictures built by showAccostTopics carry id 0. Choosing one of them therefore yields 0,
        // just like having no picture, and no templateId query is appended when sending.
        templateId = picAdapter.getItem(selectedPosition).getAccostTemplateId();
        return templateId;
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        // Does nothing when no voice is chosen, so the icon and focus stay as they were.
        if (TextLengthUtils.isEmptyOrNull(voiceUrl)) return;
        // Takes transient focus before the player is configured. The pause icon is shown right
        // away, before preparation finishes.
        requestAudioFocus();
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        // The player is reused across previews. stopVoice resets it to the idle state, which
        // setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // The player opens the URL returned by the cache's proxy rather than voiceUrl itself.
            Uri uri = Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voiceUrl));
            mediaPlayer.setDataSource(activity, uri);
            // prepareAsync returns at once. Playback and the animation start later, in the
            // prepared listener.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // The animation starts on the UI thread, because this listener may be called
                    // outside it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivVoiceContent.playAnimation();
                        }
                    });

                }
            });
            // On completion stopVoice resets the player and restores the play icon, so the next
            // click replays from the start.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    OneClickAccostsReplyDialogFragment.this.stopVoice();
                }
            });

        } catch (Exception e) {
            // Errors from setDataSource or preparation are only printed, and the player is left in
            // whatever state the error put it in.
            e.printStackTrace();
        }
    }

    /**
     * 获取焦点
     */
    private void requestAudioFocus() {
        // Cached after the first lookup and reused by abandonAudioFocus.
        if (audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            // Before API 26 this asks for the same transient gain as the request object, on the
            // music stream.
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * 设置图片的宽高
     */
    private void parseSizeFromContent() {
        // Reads the chosen picture's size from its URL query. For example,
        // "…/p.jpg?width=720&height=1280" gives 720 and 1280.
        if (selectedPosition == -1) {
            return;
        }
        try {
            Uri uri = Uri.parse(picAdapter.getItem(selectedPosition).getContent());
            String width = uri.getQueryParameter("width");
            String height = uri.getQueryParameter("height");
            imageWidth = Integer.parseInt(width);
            imageHeight = Integer.parseInt(height);
        } catch (Exception e) {
            imageWidth = 100;
            imageHeight = 100;
        }
    }

    /**
     * Left empty, so a failed template load leaves the picture list and tip as the layout had
     * them.
     */
    @Override
    public void showTemplateFetchError(String errorMsg) {

    }

    @Override
    public void showAccostTemplate(AccostTemplateResultBean resultBean) {
        // Only image templates with status 2 go into the picture list. If there are none, the
        // presenter is asked for topics instead, which arrive in showAccostTopics.
        if (resultBean.getImage() != null) {
            List<AccostTemplateBean> beans = new ArrayList<>();
            for (AccostTemplateBean bean : resultBean.getImage()) {
                if (bean.getStatus() == 2) {
                    beans.add(bean);
                }
            }
            if (beans.size() > 0) {
                picAdapter.setNewData(beans);
                recycleView.setVisibility(View.VISIBLE);
                picTipTv.setVisibility(View.VISIBLE);
            } else {
                // Runs only when the image list exists but has no status-2 entry. A null image
                // list neither fills the list nor loads topics.
                presenter.loadAccostTopics();
            }
        }
        //        文字和语音中至少要有一条状态为2的搭讪语
        if (resultBean.getText() != null) {
            // A single status-2 match in either list returns early. The toast, settings screen and
            // dismiss below run only when neither list has one, including when both lists are
            // null.
            for (AccostTemplateBean textBean : resultBean.getText()) {
                if (textBean.getStatus() == 2) {
                    return;
                }
            }
        }
        if (resultBean.getAudio() != null) {
            for (AccostTemplateBean audioBean : resultBean.getAudio()) {
                if (audioBean.getStatus() == 2) {
                    return;
                }
            }
        }
        showToast("请先添加至少一条搭讪语");
        // Sends the user to the settings screen and closes this dialog instead of letting them
        // send.
        startActivity(new Intent(getActivity(), AccostSettingActivity.class));
        dismiss();
    }

    @Override
    protected QuickAccostPresenter createPresenter() {
        // Called by the base class, which holds the result in presenter.
        return new QuickAccostPresenter();
    }

    /**
     * 暂停语音
     */
    private void stopVoice() {
        // stop happens only while playing, reset always. reset returns the player to the idle state, so
        // a later playVoice can set a new data source on it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (ivVoiceContent != null) {
            ivVoiceContent.cancelAnimation();
        }
        imgVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
    }

    /**
     * 刷新内容显示
     */
    private void refreshContentView() {
        // Text takes precedence over voice, and when both are empty a prompt to choose a greeting
        // is shown. The two views always swap visibility together.
        if (!TextLengthUtils.isEmptyOrNull(accostText)) {
            tvAccostTextContent.setVisibility(View.VISIBLE);
            layoutVoiceItem.setVisibility(View.GONE);
            tvAccostTextContent.setText(accostText);
        } else if (!TextLengthUtils.isEmptyOrNull(voiceUrl)) {
            layoutVoiceItem.setVisibility(View.VISIBLE);
            tvAccostTextContent.setVisibility(View.GONE);
            // The voice URL must carry a numeric duration query parameter, or Integer.parseInt
            // throws here. For "…/v.amr?duration=12" the label reads 12'' and voiceDuration
            // becomes 12.
            Uri uri = Uri.parse(voiceUrl);
            String duration = uri.getQueryParameter("duration");
            voiceDuration = Integer.parseInt(duration);
            tvDuration.setText(String.format("%s''", duration));
        } else {
            layoutVoiceItem.setVisibility(View.GONE);
            tvAccostTextContent.setVisibility(View.VISIBLE);
            tvAccostTextContent.setText("请选择搭讪语");
        }
    }

    /**
     * The result either blocks the send with a message or fills two avatar rows of five slots
     * each, padded with blank images. For example, 7 avatars give row one indices 0–4, and row two
     * indices 5 and 6 plus three blanks (i = 10, 9, 8). Avatars beyond index 9 are not shown.
     */
    @Override
    public void showQuickAccostInfo(QuickAccostInfoBean quickAccostInfoBean) {
        //        展示头像
        if (quickAccostInfoBean == null) return;
        //       如果不为空，说明状态不对，阻止一键搭讪
        if (!TextLengthUtils.isEmptyOrNull(quickAccostInfoBean.getCannotUseMessage())) {
            // When blocked, both the button and the dismissal report onCancel and close this
            // dialog as well, so the user cannot go on to send.
            CommonDialogFragment noPaidDialog = new CommonDialogFragment(
                    quickAccostInfoBean.getCannotUseMessage(),
                    "知道啦", R.drawable.pink_button_gradient_shape_bg, true);
            noPaidDialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    if (replyListener != null) {
                        replyListener.onCancel();
                    }
                    dismiss();
                }

                @Override
                public void onDismiss() {
                    if (replyListener != null) {
                        replyListener.onCancel();
                    }
                    dismiss();
                }
            });
            noPaidDialog.show(getChildFragmentManager(), "CommonDialogFragment");
            return;
        }
        // getUserAvatars must be non-null here. An empty list adds no views and makes neither row
        // visible.
        if (quickAccostInfoBean.getUserAvatars().size() > 0) {
            avatarLine1.setVisibility(View.VISIBLE);
            int line1Count = 5;
            // Together with the else branch this caps the count at min(size, 5). A size of exactly
            // 5 gives 5 either way.
            if (quickAccostInfoBean.getUserAvatars().size() > 4) {
                line1Count = 5;
            } else {
                line1Count = quickAccostInfoBean.getUserAvatars().size();
            }
            for (int i = 0; i < line1Count; i++) {
                RoundedImageView roundImageView = new RoundedImageView(getContext());
                roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Every slot is a square of the dimen_48 size with weight 1, so any spare length
                // in the row is shared equally among the slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_48), (int) getResources().getDimension(R.dimen.dimen_48));
                layoutParams.weight = 1;
                roundImageView.setLayoutParams(layoutParams);
                avatarLine1.addView(roundImageView);
                ImageLoader.loadImageDefault(roundImageView, quickAccostInfoBean.getUserAvatars().get(i));
            }
            // Blank slots without an image keep the row at five entries, so fewer avatars do not
            // stretch wider. For 3 avatars the loop adds two blanks (i = 5, 4).
            if (line1Count < 5) {
                for (int i = 5; i > line1Count; i--) {
                    RoundedImageView roundImageView = new RoundedImageView(getContext());
                    roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_48), (int) getResources().getDimension(R.dimen.dimen_48));
                    layoutParams.weight = 1;
                    roundImageView.setLayoutParams(layoutParams);
                    avatarLine1.addView(roundImageView);
                }
            }

        }
        // The second row appears only with at least six avatars. It starts at index 5 and fills up
        // to index 9.
        if (quickAccostInfoBean.getUserAvatars().size() > 5) {
            avatarLine2.setVisibility(View.VISIBLE);
            int line2Count = 10;
            if (quickAccostInfoBean.getUserAvatars().size() > 10) {
                line2Count = 10;
            } else {
                line2Count = quickAccostInfoBean.getUserAvatars().size();
            }
            for (int i = 5; i < line2Count; i++) {
                RoundedImageView roundImageView = new RoundedImageView(getContext());
                roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_48), (int) getResources().getDimension(R.dimen.dimen_48));
                layoutParams.weight = 1;
                roundImageView.setLayoutParams(layoutParams);
                avatarLine2.addView(roundImageView);
                ImageLoader.loadImageDefault(roundImageView, quickAccostInfoBean.getUserAvatars().get(i));
            }
            // Blanks pad the second row to five slots, counting down from 10 to just above
            // line2Count.
            if (line2Count < 10) {
                for (int i = 10; i > line2Count; i--) {
                    RoundedImageView roundImageView = new RoundedImageView(getContext());
                    roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_48), (int) getResources().getDimension(R.dimen.dimen_48));
                    layoutParams.weight = 1;
                    roundImageView.setLayoutParams(layoutParams);
                    avatarLine2.addView(roundImageView);
                }
            }

        }
    }

    @Override
    public void showAccostError(String errorMsg) {
        // Hides the progress shown by the reply click and keeps the dialog open, so the user can
        // try again.
        dismissProgress();
        showToast(errorMsg);
    }

    @Override
    public void showAccostTopics(List<String> data) {
        // With no topics the picture list and its tip are hidden, so sending goes ahead without a
        // picture.
        if (data == null || data.size() == 0) {
            recycleView.setVisibility(View.GONE);
            picTipTv.setVisibility(View.GONE);
            return;
        }
        // Each topic string becomes a template bean whose content is the picture URL and whose id
        // is 0.
        List<AccostTemplateBean> dd = new ArrayList();
        for (String content : data) {
            AccostTemplateBean t = new AccostTemplateBean();
            t.setContent(content);
            t.setAccostTemplateId(0);
            dd.add(t);
        }
        picAdapter.setNewData(dd);
        recycleView.setVisibility(View.VISIBLE);
        picTipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAccostList(int messageType, String content, String picContent, List<QuickAccostResultBean> userIdList) {

        // For every returned user this builds one message, then saves it locally and, if a picture
        // was chosen, sends the picture. userIdList must be non-null, and an empty list skips
        // straight to the tip or confirm step.
        for (QuickAccostResultBean quickAccostResultBean : userIdList) {
            String userId = quickAccostResultBean.getUserId();
            // Normalizes the id so it carries the prefix, for example "42" becomes "co.user.42".
            // Ids that already contain the prefix are left as they are.
            if (!userId.contains("co.user.")) {
                userId = "co.user." + userId;
            }
            // Checked before any storage call. It decides between the delete-save-delete chain for
            // new conversations and a plain save for existing ones.
            boolean hasConversation = ChatHelper.getInstance().hasConversation(userId);
            AdapterMessage message = null;
            // Only type 1 is treated as text. Any other value builds a voice message, using
            // content for both path arguments and a length of 1.
            if (messageType == 1) {
//                文字
                message = ChatMessages.createTextMessage(userId, "#搭讪#" + content, EaseConstant.MESSAGE_SEND_FAILED_SUCCESS, null);
            } else {
//                语音
                message = ChatMessages.createVoiceMessage(userId, content, content, 1, null);
            }
//            如果会话不存在，先删除
            if (!hasConversation) {
                // Effectively final copies, so the nested callbacks can use the values.
                String finalUserId = userId;
                String deleteId = userId;
                if (!deleteId.contains("co.user.")) {
                    deleteId = "co.user." + deleteId;
                }
                AdapterMessage finalMessage1 = message;
                // For a user with no conversation, the chain deletes any leftover conversation,
                // drops it from ChatHelper, saves the message, optionally sends the picture and
                // then deletes the conversation again. Each step starts only from the previous
                // step's onSuccess. An error at any step ends the chain silently.
                AdapterClient.getInstance().chatManager().deleteConversation(deleteId, true, new AdapterCallBack() {
                    @Override
                    public void onSuccess() {
                        ChatHelper.getInstance().removeConversation(finalUserId);
                        ChatMessages.saveMessage(finalMessage1, finalUserId, MyApplication.getInstance().getUserInfo().getUserId(), new AdapterValueCallback<AdapterMessage>() {
                            @Override
                            public void onSuccess(AdapterMessage data1) {
                                if (!TextLengthUtils.isEmptyOrNull(picContent)) {
                                    // Adds the parsed size to the picture URL, joining with "&"
                                    // when a query already exists and with "?" otherwise. For
                                    // example, "…/p.jpg" with 720 by 1280 becomes
                                    // "…/p.jpg?width=720&height=1280".
                                    String picUrl = picContent + (picContent.contains("?") ? "&" : "?") + "width=" + imageWidth + "&height=" + imageHeight;
                                    ChatMessages.sendMediaDefault(true, finalUserId, picUrl, "0", new AdapterValueCallback<AdapterMessage>() {
                                        @Override
                                        public void onSuccess(AdapterMessage data) {
                                            // 移除会话
                                            String deleteId = finalUserId;
                                            if (!deleteId.contains("co.user.")) {
                                                deleteId = "co.user." + deleteId;
                                            }
                                            // This deletion runs only after the picture has been
                                            // sent, which matches the tip below that chats appear
                                            // in messages only after a reply.
                                            AdapterClient.getInstance().chatManager().deleteConversation(deleteId, false, new AdapterCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    ChatHelper.getInstance().removeConversation(finalUserId);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {

                                                }

                                                @Override
                                                public void onProgress(int progress, String status) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {

                                        }
                                    }, null);
                                } else {
                                    // 移除会话
                                    String deleteId = finalUserId;
                                    if (!deleteId.contains("co.user.")) {
                                        deleteId = "co.user." + deleteId;
                                    }
                                    // Without a picture, the conversation is removed straight
                                    // after the saved message succeeds.
                                    AdapterClient.getInstance().chatManager().deleteConversation(deleteId, false, new AdapterCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            ChatHelper.getInstance().removeConversation(finalUserId);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {

                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else {
                // For an existing conversation the message is saved and any picture sent, and no
                // deletion follows, so the conversation stays visible.
                String finalUserId = userId;
                ChatMessages.saveMessage(message, userId, MyApplication.getInstance().getUserInfo().getUserId(), new AdapterValueCallback<AdapterMessage>() {
                    @Override
                    public void onSuccess(AdapterMessage data1) {
                        if (!TextLengthUtils.isEmptyOrNull(picContent)) {
                            String picUrl = picContent + (picContent.contains("?") ? "&" : "?") + "width=" + imageWidth + "&height=" + imageHeight;
                            ChatMessages.sendMediaDefault(true, finalUserId, picUrl, "0", new AdapterValueCallback<AdapterMessage>() {
                                @Override
                                public void onSuccess(AdapterMessage data) {

                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }
                            }, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
        // Runs right after the async calls are started, not when they finish. The key is the user
        // id plus "AccostTip", so "7" reads "7AccostTip" and the tip appears once per signed-in
        // user.
        if (SharedPrefsUtils.getBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "AccostTip")) {
            if (replyListener != null) {
                replyListener.onConfirm();
            }
            dismiss();
        } else {
            CommonDialogFragment noPaidDialog = new CommonDialogFragment(
                    "男用户回复后，才会在消息中显示聊天记录",
                    "知道啦", R.drawable.pink_button_gradient_shape_bg, true);
            noPaidDialog.show(getChildFragmentManager(), "ClubCommonDialogFragment");
            // Only the confirm button stores the flag and closes this dialog. Dismissing the tip
            // does nothing, so this dialog stays open and the tip will show again next time.
            noPaidDialog.setActionListener(new CommonDialogFragment.DialogActionListener() {
                @Override
                public void onConfirm() {
                    SharedPrefsUtils.putBoolean(MyApplication.getInstance().getUserInfo().getUserId() + "AccostTip", true);
                    if (replyListener != null) {
                        replyListener.onConfirm();
                    }
                    dismiss();
                }

                @Override
                public void onDismiss() {

                }
            });
        }

    }

    /**
     * Should be set before the dialog is shown to get every callback. Each use checks for null, so
     * leaving it unset is allowed.
     */
    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is shared by the text/voice and picture launches in onViewClicked. The
        // result's type extra tells them apart.
        if (requestCode == 100862) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing type extra defaults to 1, so it is treated as a text choice. Type 2 is
                // voice, and any other type is a picture choice.
                if (data.getIntExtra("type", 1) == 1) {
                    accostText = data.getStringExtra("content");
                    voiceUrl = null;
                    templateId = data.getIntExtra("templateId", 0);
                } else if (data.getIntExtra("type", 1) == 2) {
                    accostText = null;
                    voiceUrl = data.getStringExtra("content");
                    templateId = data.getIntExtra("templateId", 0);
                } else {
                    // Picks the first adapter item whose template id matches. For ids [3, 8, 8],
                    // choosing 8 selects index 1, and a failed match leaves the current selection
                    // unchanged.
                    int selectTemplateId = data.getIntExtra("templateId", 0);
                    int index = -1;
                    for (int i = 0; i < picAdapter.getItemCount(); i++) {
                        if (selectTemplateId == picAdapter.getItem(i).getAccostTemplateId()) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        if (selectedPosition != -1) {
                            picAdapter.getItem(selectedPosition).setSelected(false);
                            picAdapter.notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = index;
                        picAdapter.getItem(selectedPosition).setSelected(true);
                        picAdapter.notifyItemChanged(selectedPosition);
                    }
                    // Runs whether or not a match was found, so the size always reflects the
                    // current selection.
                    parseSizeFromContent();

                }
                // Runs for all three result types, so a picture result also redraws the text or
                // voice area.
                refreshContentView();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent. The window width is set in onStart instead.
        return inflater.inflate(R.layout.dialog_fragment_one_click_accost_reply, null);
    }

    @Override
    public void onDestroyView() {
        // release frees the native player, and nulling the field lets later checks treat it as
        // gone. Focus is abandoned last, before the base class tears down the views.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        abandonAudioFocus();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops and resets a running preview and restores the play icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog. The window is made as wide as the
        // display in pixels, while its height stays as the layout sets it.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }

    @OnClick({R.id.img_cancel, R.id.tv_reply, R.id.tv_accost_text_content, R.id.layout_voice, R.id.iv_close_voice, R.id.img_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing reports onCancel before dismissing, just like the blocked path in
            // showQuickAccostInfo.
            case R.id.img_cancel:
                if (replyListener != null) {
                    replyListener.onCancel();
                }
                dismiss();
                break;
            // Opens the settings screen in select mode. The chosen text or voice comes back
            // through onActivityResult.
            case R.id.tv_accost_text_content: {
//                去选择
                Intent intent = new Intent(getActivity(), AccostSettingActivity.class);
                intent.putExtra("select", true);
                startActivityForResult(intent, 100862);
            }
            break;
            // The extra pic flag asks for a picture choice. The result then takes the template-id
            // branch in onActivityResult.
            case R.id.img_pic: {
//                去选择
                Intent intent = new Intent(getActivity(), AccostSettingActivity.class);
                intent.putExtra("select", true);
                intent.putExtra("pic", true);
                startActivityForResult(intent, 100862);
            }
            break;
            // ClickThrottle ignores rapid repeat taps. A tap stops a preview that is playing and
            // otherwise starts one.
            case R.id.layout_voice:
//                  播放
                if (ClickThrottle.isFastClick()) return;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
//                    停止
                    stopVoice();
                } else {
//                  播放
                    playVoice();
                }
                break;
            // Clears the voice first, so refreshContentView falls back to the text or the prompt,
            // and then stops any running preview.
            case R.id.iv_close_voice: {
//                关闭声音
                voiceUrl = null;
                refreshContentView();
                stopVoice();
            }
            break;
            case R.id.tv_reply:
                // Needs text or voice before anything is sent. Without a picture, voice is first
                // downloaded to a file named by the current time in the voice directory and sent
                // as type 2 with that local path. Text is sent at once as type 1.
                if (ClickThrottle.isFastClick()) return;
                if (TextLengthUtils.isEmptyOrNull(voiceUrl) && TextLengthUtils.isEmptyOrNull(accostText)) {
                    showToast("请输入文字或语音内容");
                    return;
                }
                String picContent = getSelectedContent();
                if (TextLengthUtils.isEmptyOrNull(picContent)) {
                    if (!TextLengthUtils.isEmptyOrNull(voiceUrl)) {
                        String filePath = StorageUtils.getStorageDir(getActivity(),
                                StorageConfig.voiceDir) + "/" + System.currentTimeMillis();
                        FileDownloader.getInstance().download(voiceUrl, filePath, new FileDownloader.DownloadCallback() {
                            @Override
                            public void onSuccess(String localPath) {
                                presenter.loadAccostList(templateId, null, 2, localPath);
                            }


                            @Override
                            public void onFailure() {
                                showToast("发送失败");
                                dismissProgress();
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    } else if (!TextLengthUtils.isEmptyOrNull(accostText)) {
                        presenter.loadAccostList(templateId, null, 1, accostText);
                    }
                    return;
                }
//                获取模板ID
                int templateId = getSelectedTemplateId();
                showProgress("发送中");
                // 语音需要先下载到本地
                if (!TextLengthUtils.isEmptyOrNull(voiceUrl)) {
                    showProgress("发送中");
                    String filePath = StorageUtils.getStorageDir(getActivity(),
                            StorageConfig.voiceDir) + "/" + System.currentTimeMillis();
                    String finalPicContent = picContent;
                    // With a picture and a voice, the picture URL gets a templateId query only
                    // when the id is non-zero. For example, id 5 turns "…/p.jpg?width=720" into
                    // "…/p.jpg?width=720&templateId=5", and a URL with no query gets
                    // "?templateId=5".
                    FileDownloader.getInstance().download(voiceUrl, filePath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess(String localPath) {
                            String finalContent = finalPicContent;
                            if (templateId != 0) {
                                try {
                                    URI uri = new URI(finalContent);
                                    String query = uri.getQuery();
//                                判断是不是为空
                                    if (TextLengthUtils.isEmptyOrNull(query)) {
                                        finalContent += "?templateId=" + templateId;
                                    } else {
                                        finalContent += "&templateId=" + templateId;
                                    }
                                } catch (URISyntaxException e) {
                                    throw new RuntimeException(e);
                                }
                            }

                            // The qualified this.templateId reaches the field, because the local
                            // templateId shadows it here.
                            presenter.loadAccostList(OneClickAccostsReplyDialogFragment.this.templateId, finalContent, 2, localPath);
                        }


                        @Override
                        public void onFailure() {
                            showToast("发送失败");
                            dismissProgress();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else if (!TextLengthUtils.isEmptyOrNull(accostText)) {

                    // Same rule for a picture with text: a non-zero template id is appended as a
                    // query parameter, and 0 leaves picContent unchanged.
                    if (templateId != 0) {
                        try {
                            URI uri = new URI(picContent);
                            String query = uri.getQuery();
//                                判断是不是为空
                            if (TextLengthUtils.isEmptyOrNull(query)) {
                                picContent += "?templateId=" + templateId;
                            } else {
                                picContent += "&templateId=" + templateId;
                            }
                        } catch (URISyntaxException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    presenter.loadAccostList(OneClickAccostsReplyDialogFragment.this.templateId, picContent, 1, accostText);
                }


                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both loads are started here. The adapter must exist before loadAccostTemplate, because
        // showAccostTemplate calls setNewData on it, while showQuickAccostInfo does not use it.
        presenter.loadQuickAccostInfo();
        tvReplay.setText("一键搭讪");
        imgCloseVoiceItem.setVisibility(View.VISIBLE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request object wraps the same empty listener. It asks for transient gain, pauses
            // when ducked and accepts delayed focus.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();

        }
        picAdapter = new AccostPicAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(picAdapter);
        // Keeps a single selection. Tapping the selected item clears it to -1, and tapping another
        // moves the selection. For example, with 2 selected, a tap on 4 clears 2 and selects 4.
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedPosition != -1) {
                    if (selectedPosition == position) {
                        picAdapter.getItem(position).setSelected(false);
                        selectedPosition = -1;
                        picAdapter.notifyItemChanged(position);
                    } else {
                        picAdapter.getItem(selectedPosition).setSelected(false);
                        picAdapter.notifyItemChanged(selectedPosition);
                        picAdapter.getItem(position).setSelected(true);
                        picAdapter.notifyItemChanged(position);
                        selectedPosition = position;
                    }
                } else {
                    selectedPosition = position;
                    picAdapter.getItem(position).setSelected(true);
                    picAdapter.notifyItemChanged(position);
                }
                // Runs after every tap. After a deselect it returns early, leaving the previous
                // width and height in place.
                parseSizeFromContent();
            }
        });
        presenter.loadAccostTemplate();
    }

    /**
     * onConfirm follows a started send once the tip is confirmed or already seen. onCancel follows
     * closing the dialog or being blocked by showQuickAccostInfo.
     */
    public interface ReplyListener {

        void onConfirm();

        void onCancel();
    }
}

/*
 * Supplies the chat row for voice messages and plays the audio when a message is bound.
 * createChatRow must run first, because it records the context and fetches the shared VoicePlayer
 * that bindMessage, playVoice and onDetachedFromWindow all use. bindMessage stops any clip already
 * playing and returns if that clip was this message; otherwise it looks for a local file with
 * getLocalVoiceFile, starts playback and the row animation, and, when no local file exists, also
 * starts downloadVoice. A finished download records its target path in the message's local_path
 * ext attribute, where getLocalVoiceFile looks on later taps.
 */
package chat.rows;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.format.Time;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextLengthUtils;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.util.AdapterPathUtil;
import com.norviza.clubprogram.easemob.widget.chatrow.EaseChatRow;
import com.norviza.clubprogram.easemob.widget.chatrow.EaseChatRowVoice;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.utils.AudioSensorBinder;

import java.io.File;
import java.util.List;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import voice.VoicePlayer;

import org.json.JSONException;
import org.json.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class VoiceChatRowProvider extends MessageItemProvider {
    /**
     * Set in createChatRow and later cast to AppCompatActivity in playVoice, so rows must be
     * created with an activity context.
     */
    private Context context;

    /**
     * Stays null until createChatRow runs, so bindMessage and onDetachedFromWindow depend on a row
     * having been created first.
     */
    private VoicePlayer voicePlayerHelper;
    /**
     * Exists only while a clip plays; it is released and cleared both when playback completes and
     * when bindMessage stops playback.
     */
    private AudioSensorBinder audioSensor;
    private MediaPlayer.OnCompletionListener completionListener;

    private final List<MemberData> members;

    public VoiceChatRowProvider(List<MemberData> members) {
        this.members = members;
    }

    /**
     * Reads the url from the JSON held in the message_content attribute, names the file after the
     * current user and time, and queues a download into the voice directory with up to three
     * automatic retries.
     */
    private void downloadVoice(final AdapterMessage message) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                JSONObject messageContent = null;
                try {
                    messageContent = new JSONObject(message.getStringAttribute("message_content", ""));
                } catch (JSONException e) {
                }
                String url = null;
                try {
                    url = messageContent.getString("url");
                } catch (JSONException e) {
                }
                String username = AdapterClient.getInstance().getCurrentUser();
                String fileName = buildVoiceFileName(username);

                // Built before the download starts so the same path can be written into the
                // message once the download completes.
                final String localPath = AdapterPathUtil.getInstance().getVoicePath() + "/" + fileName;
                FileDownloader.getImpl().create(url).setPath(localPath)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // Only the completed callback records the path; the other
                                // callbacks leave the message unchanged, so a failed download
                                // leaves local_path unset and a later tap downloads again.
                                message.setExtAttribute("local_path", localPath);
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {

                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        })
                        .setAutoRetryTimes(3)
                        .start();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread once doInBackground returns, which is right after the
                // download is queued, so the row can refresh before the file has arrived.
                getChatRow().updateOnUiThread(getMessage());
            }
        }.execute();
    }

    /**
     * Sent messages try the local_path inside message_content first, then the local_path ext
     * attribute; received messages use only the ext attribute. The result is null when no path is
     * found, but can be a File that does not exist, so callers must still check exists().
     */
    private File getLocalVoiceFile(AdapterMessage message) {
        File file = null;
        JSONObject messageContent = null;
        try {
            messageContent = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {
        }

        //1.是发送方
        //2.不是发送方
        if (message.direct() == AdapterMessage.Direct.SEND) {
            String localPath = null;
            try {
                localPath = messageContent.getString("local_path");
            } catch (JSONException e) {
            }

            if (localPath != null) {
                file = new File(localPath);
                if (file.exists() && file.isFile()) {
                    return file;
                } else {
                    // Reached when the path in message_content no longer points to a file; if this
                    // fallback is empty too, the missing file from message_content is returned.
                    String xLocalPath = message.getExtStringAttribute("local_path", null);
                    if (!TextLengthUtils.isEmptyOrNull(xLocalPath)) {
                        file = new File(xLocalPath);
                        if (file.exists() && file.isFile()) {
                            return file;
                        }
                    }
                }
            }
        } else {
            String localPath = message.getExtStringAttribute("local_path", null);
            if (!TextLengthUtils.isEmptyOrNull(localPath)) {
                file = new File(localPath);
                if (file.exists() && file.isFile()) {
                }
            }
        }
        return file;
    }

    /**
     * Time.toString starts with the date and time to the second in compact form, and the first 15
     * characters keep exactly that, so two recordings by one user in the same second get the same
     * file name.
     */
    private String buildVoiceFileName(String username) {
        final Time now = new Time();
        now.setToNow();
        String nowString = now.toString();
        String time = nowString.substring(0, 15);
        return username + time + ".amr";
    }

    /**
     * Creates a new completion listener and sensor binder for each play, replacing any previous
     * ones.
     */
    private void playVoice(AdapterMessage message) {
        completionListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                ((EaseChatRowVoice) getChatRow()).stopVoiceAnimation();

                if (audioSensor != null) {
                    audioSensor.release();
                    audioSensor = null;
                }
            }

        };

        // The binder is tied to the player's MediaPlayer, so it has to be created before play is
        // called with it.
        audioSensor = new AudioSensorBinder((AppCompatActivity) context, voicePlayerHelper.getPlayer());
        voicePlayerHelper.play(audioSensor, message, completionListener);

    }

    @Override
    public void bindMessage(final AdapterMessage adapterMessage) {
        String msgId = adapterMessage.getMsgId();

        // Any clip playing is stopped first, so at most one clip plays through this shared player
        // at a time.
        if (voicePlayerHelper.isPlaying()) {
            voicePlayerHelper.stop();

            if (audioSensor != null) {
                audioSensor.release();
                audioSensor = null;
            }


            ((EaseChatRowVoice) getChatRow()).stopVoiceAnimation();

            // A second tap on the playing message acts as stop; a tap on a different message falls
            // through and starts that one.
            if (msgId.equals(voicePlayerHelper.getCurrentPlayingId())) {
                //如果正在播放，还是这条语音消息，直接停止,并返回
                return;
            }

        }

        final File file = getLocalVoiceFile(adapterMessage);

        // Checks for null before exists(), since getLocalVoiceFile can return null when no path is
        // recorded.
        if (null != file && file.exists() && file.isFile()) {
            //有本地语音文件, 则直接播放
            playVoice(adapterMessage);
            ((EaseChatRowVoice) getChatRow()).startVoiceAnimation();
        } else {

            // Playback and animation start before the download is queued, so they do not wait for
            // the file to arrive.
            playVoice(adapterMessage);
            ((EaseChatRowVoice) getChatRow()).startVoiceAnimation();

            downloadVoice(adapterMessage);

        }

    }

    @Override
    protected EaseChatRow createChatRow(Context context, AdapterMessage message, int position, BaseAdapter adapter) {
        this.context = context;
        // Looked up through the application context, so every row created here shares the same
        // player.
        voicePlayerHelper = VoicePlayer.getInstance(context.getApplicationContext());

        return new EaseChatRowVoice(context, message, position, adapter, members);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops and releases the shared player only while it is playing; an idle player is left as
        // is.
        if (voicePlayerHelper.isPlaying()) {
            voicePlayerHelper.stop();
            voicePlayerHelper.release();
        }

    }
}

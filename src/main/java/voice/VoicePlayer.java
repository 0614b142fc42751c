/*
 * Keeps one process-wide MediaPlayer and plays voice messages on it one after another. play stops
 * whatever is playing, finds the message's source, prepares it asynchronously and starts it once
 * ready. The playing flag and the last message id let chat rows show which voice is active. stop
 * keeps the player for reuse, while release frees it, and a later play then gets a new player
 * through getPlayer.
 */
package voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.daltelix.chat.AdapterMessage;
import com.norviza.clubprogram.utils.AudioSensorBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Plays one voice message at a time for the chat rows. The voice comes from its local file when
 * there is one (the sender's recording, or the copy downloaded for a received message), otherwise
 * from its uploaded URL.
 */
public class VoicePlayer {

    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * each create one.
     */
    private static VoicePlayer instance;

    private MediaPlayer player;
    // the message played last; playing tells whether it still plays
    private String playingId;
    private boolean playing;

    private VoicePlayer() {
    }

    /**
     * The one player of the process; the context is not kept.
     */
    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /**
     * The player the next voice plays on; a released player is replaced by a new one.
     */
    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * Starts the message's voice; the sensor binder routes it between speaker and earpiece while
     * it plays. The listener runs when the voice has played to its end.
     */
    public void play(AudioSensorBinder sensorBinder, final AdapterMessage message, final MediaPlayer.OnCompletionListener listener) {
        // Stopping first means only one voice plays at a time. It also clears playing even when no
        // source is found below; in that case playingId keeps the previous message.
        stop();
        String source = getSource(message);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        MediaPlayer mediaPlayer = getPlayer();
        playingId = message.getMsgId();
        playing = true;
        try {
            // reset returns a reused player to its idle state, which setDataSource needs.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            // start runs only after async preparation finishes; prepareAsync keeps the main thread
            // from blocking on a remote URL.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> {
                playing = false;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the caller's listener runs only once.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playing = false;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            playing = false;
        }
    }

    /**
     * True from play until the voice ends or is stopped.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The id of the message played last, also after it stopped.
     */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /**
     * Calling stop on a player that was never started throws IllegalStateException, hence the
     * catch; reset then returns the player to idle for the next play.
     */
    public void stop() {
        playing = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.reset();
        }
    }

    public void release() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Prefers a local file that exists: first the local_path inside the message_content JSON, then
     * the local_path extension attribute, and otherwise the url from the JSON. Content that is not
     * JSON is read as an empty object, so only the extension path can match and the result may be
     * null.
     */
    private static String getSource(AdapterMessage message) {
        JSONObject content;
        try {
            content = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {
            content = new JSONObject();
        }
        String[] localPaths = {content.optString("local_path", null), message.getExtStringAttribute("local_path", null)};
        for (String path : localPaths) {
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                return path;
            }
        }
        return content.optString("url", null);
    }
}

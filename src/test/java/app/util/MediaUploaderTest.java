/*
 * Robolectric tests of MediaUploader against the backend replacement. Each test signs a user in,
 * stores version data fetched from the API in MyApplication, writes a short voice clip to a temp
 * file and uploads it into pm/voice. It then waits until the listener reports either a URL or a
 * failure. A good upload must be stored and served back byte for byte at the returned URL. An
 * upload whose secret does not match must fail with the app's send-failed message and give no URL.
 */
package app.util;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.VersionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiClient;

/**
 * Uploads through MediaUploader with the object-storage bucket and keys of the server's version
 * data (sent encrypted, read through VersionData's getters), as the chat and profile screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploaderTest {

    /**
     * These bytes are written to the clip, then compared with both the stored object and the HTTP
     * response.
     */
    private static final byte[] VOICE = "#!AMR\n a short voice clip".getBytes();

    @Test
    public void anUploadIsStoredAndServedBackAtTheReturnedUrl() throws Exception {
        MyApplication.getInstance().setVersionData(version());

        String[] outcome = upload(new MediaUploader());

        String url = outcome[0];
        String base = System.getProperty("club.media.base_url");
        assertTrue(url, url.startsWith(base + "pm/voice/") && url.endsWith(".amr"));
        // The object key is the URL with the media base URL cut off, so base + pm/voice/x.amr
        // looks up pm/voice/x.amr.
        assertArrayEquals(VOICE, server().mediaObject(url.substring(base.length())));
        // The URL is fetched over real HTTP, so the backend must serve uploads as well as accept
        // them.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(VOICE, in.readAllBytes());
        }
    }

    @Test
    public void anUploadSignedWithOtherKeysIsRefusedAndReportedAsFailed() throws Exception {
        VersionData v = version();
        // Only the secret changes, encrypted through ClubUtils as the version data carries it, so
        // the upload is signed with a key the backend does not accept.
        v.setAccessKeySecret(ClubUtils.encryptDes("not-the-server-secret"));
        MyApplication.getInstance().setVersionData(v);

        String[] outcome = upload(new MediaUploader());

        assertNull("no URL for a refused upload", outcome[0]);
        assertEquals("发送失败", outcome[1]);
    }

    private static VersionData version() {
        // signIn already stores version data through launchedAndConsented. The fetch below gets a
        // separate copy that the test can change before storing it.
        signIn(1, "上传者");
        return ApiClient.getService().getVersion().blockingFirst().getData();
    }

    /** Uploads a voice clip into pm/voice; {url or null, failure message or null}. */
    private static String[] upload(MediaUploader uploader) throws Exception {
        File clip = File.createTempFile("clip", ".amr");
        Files.write(clip.toPath(), VOICE);
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        // Only onSuccess and onFailure record anything. isCancelled always answers false, so the
        // upload is never cut short.
        uploader.uploadMedia("pm/voice", clip.getPath(), 1, new MediaUploader.UploadListener() {
            @Override
            public void onProgress(int fileType, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(String uploadedUrl, int fileType, int width, int height, int duration) {
                url.set(uploadedUrl);
            }

            @Override
            public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                failure.set(msg);
            }

            @Override
            public void setUploading(boolean uploading) {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        // The wait ends on whichever callback fires first. The array then holds the URL or null,
        // and the failure message or null.
        waitFor("the upload to end", () -> url.get() != null || failure.get() != null);
        return new String[]{url.get(), failure.get()};
    }
}

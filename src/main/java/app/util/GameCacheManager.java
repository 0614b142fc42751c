/*
 * Decides whether a game's current version is ready, and installs it when it isn't. downloadGame
 * reuses or downloads the versioned zip. unpackInBackground then checks the zip's md5 on a worker
 * thread, unpacks it into a version folder and writes the version marker last, and getGameStatus
 * reads that marker back. The marker is deleted before unpacking starts, so an interrupted unpack
 * reads as STATUS_NO_VERSION rather than up to date.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norviza.clubprogram.entiy.GameDetailData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Local copies of the H5 games. A game's package (a zip of its page files, packageUrl) is downloaded
 * to <storage>/game/<gameId>-<versionCode>.zip, checked against packageMd5 and unpacked into
 * <storage>/game/<gameId>/<versionCode>/, where GameCallActivity serves index.html and the other
 * files to its WebView. The file "version" in <storage>/game/<gameId> names the version that was
 * unpacked completely.
 */
public class GameCacheManager {
    /** Nothing of the game is on the device. */
    private static final int STATUS_NOT_INSTALLED = 0;
    /** The current version is unpacked. */
    public static final int STATUS_UP_TO_DATE = 1;
    /** Files are there, but no unpack ever finished (no version recorded). */
    public static final int STATUS_NO_VERSION = 2;
    /** Another version is unpacked. */
    public static final int STATUS_OUTDATED = 3;

    private static final String VERSION_FILE = "version";
    /**
     * Posts unpack results to the main thread; download failures already reach the callback on the
     * main thread through FileDownloader.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both callbacks run on the main thread. message is the folder the game was unpacked into.
     */
    public interface InstallCallback {
        void onSuccess(String message);

        void onFailure();
    }

    private static File gameDir(Context context, GameDetailData game) {
        return new File(StorageUtils.getStorageDir(context, "game"), String.valueOf(game.getGameId()));
    }

    private static File packageFile(Context context, GameDetailData game) {
        // Game 7 at version 3 gives "7-3.zip", stored beside the game folders.
        return new File(StorageUtils.getStorageDir(context, "game"), game.getGameId() + "-" + game.getVersionCode() + ".zip");
    }

    public static int getGameStatus(Context context, GameDetailData game) {
        File dir = gameDir(context, game);
        // list returns null when the folder is missing, so a missing folder and an empty one both
        // count as not installed.
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            return STATUS_NOT_INSTALLED;
        }
        File marker = new File(dir, VERSION_FILE);
        if (!marker.isFile()) {
            return STATUS_NO_VERSION;
        }
        String version;
        try {
            // The marker text is trimmed, so a trailing newline still matches.
            version = readText(marker).trim();
        } catch (IOException e) {
            return STATUS_NO_VERSION;
        }
        // With marker "3" and versionCode 3, the file 3/index.html must also exist; otherwise, or
        // with any other version, the game counts as outdated.
        if (version.equals(String.valueOf(game.getVersionCode())) && new File(dir, version + "/index.html").isFile()) {
            return STATUS_UP_TO_DATE;
        }
        return STATUS_OUTDATED;
    }

    /**
     * Deletes the unpacked files of every version of the game; a downloaded package stays.
     */
    public static void clearGameCache(Context context, GameDetailData game) {
        // deleteTree also removes the game folder itself, marker included, so the status
        // afterwards is STATUS_NOT_INSTALLED.
        deleteTree(gameDir(context, game));
    }

    /**
     * Downloads the package unless an intact one for this version is already there, then unpacks
     * it. Packages of the game's other versions are deleted.
     */
    public static void downloadGame(Context context, GameDetailData game, InstallCallback callback) {
        File zip = packageFile(context, game);
        File[] others = zip.getParentFile().listFiles();
        if (others != null) {
            for (File f : others) {
                // The "<id>-" prefix keeps game 7 from deleting game 17's packages, because
                // "17-3.zip" doesn't start with "7-".
                if (f.getName().startsWith(game.getGameId() + "-") && f.getName().endsWith(".zip") && !f.equals(zip)) {
                    f.delete();
                }
            }
        }
        // A zip that is already there and matches packageMd5 skips the download.
        if (zip.isFile() && md5Matches(zip, game.getPackageMd5())) {
            unpackInBackground(context, game, zip, callback);
            return;
        }
        // With no URL the call fails at once, on the calling thread, not through mainHandler.
        if (TextUtils.isEmpty(game.getPackageUrl())) {
            callback.onFailure();
            return;
        }
        FileDownloader.getInstance().download(game.getPackageUrl(), zip.getAbsolutePath(), new FileDownloader.DownloadCallback() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                // The path argument equals zip's absolute path, so zip is used directly.
                unpackInBackground(context, game, zip, callback);
            }
        });
    }

    private static void unpackInBackground(Context context, GameDetailData game, File zip, InstallCallback callback) {
        new Thread(() -> {
            File dir = gameDir(context, game);
            File target = new File(dir, String.valueOf(game.getVersionCode()));
            try {
                // Checked again after a download; a mismatching zip is deleted so that the next
                // call downloads it afresh.
                if (!md5Matches(zip, game.getPackageMd5())) {
                    zip.delete();
                    throw new IOException("package md5 mismatch");
                }
                // The old files of this version and the marker go first, so leftovers from an
                // earlier attempt can't mix in and a partial unpack leaves no marker.
                deleteTree(target);
                new File(dir, VERSION_FILE).delete();
                unzip(zip, target);
                if (!new File(target, "index.html").isFile()) {
                    throw new IOException("no index.html in the package");
                }
                // The marker is written only after index.html is confirmed, and the zip is removed
                // only after that.
                writeText(new File(dir, VERSION_FILE), String.valueOf(game.getVersionCode()));
                zip.delete();
                mainHandler.post(() -> callback.onSuccess(target.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                mainHandler.post(callback::onFailure);
            }
        }).start();
    }

    /**
     * Entries whose path would leave target are refused.
     */
    private static void unzip(File zip, File target) throws IOException {
        // The trailing separator stops a sibling folder such as "3x" from passing the prefix test
        // for "3".
        String base = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may omit directory entries, so each file creates its own parent folders.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // in.read returns -1 at the end of the current entry, not at the end of the
                    // whole zip.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * An empty md5 accepts any package.
     */
    private static boolean md5Matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits, and the comparison ignores case.
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            // Any read error counts as a mismatch, which leads to a fresh download or a failed
            // install.
            return false;
        }
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length(). The loop stops early at end of file, and
            // only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }

    private static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void deleteTree(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

/*
 * Names a cache file after the URL's last path segment, so one ending in /media/clip.mp4 becomes
 * clip.mp4; a URL with no segments is used whole.
 */
package app.util;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.util.List;

public class UrlFileNameResolver implements FileNameGenerator {
    @Override
    public String nameFor(String url) {
        List<String> path = Uri.parse(url).getPathSegments();
        if (path != null && path.size() > 0) {
            url = path.get(path.size() - 1);
        }
        return url;
    }
}

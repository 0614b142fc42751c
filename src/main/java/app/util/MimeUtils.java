/*
 * Maps a path or URL to a MIME type by its extension, with fixed answers for some cases before the
 * platform table.
 */
package app.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeUtils {
    /**
     * Lowercases the input, then cuts at the last character 35 and then the last 63 when either is
     * found past index 0. It keeps what follows the last 47 and returns what follows the last 46,
     * or an empty string when there is none or the input is empty.
     */
    public static String getExtension(String input) {
        String name = input.toLowerCase();
        if (!TextUtils.isEmpty(name)) {
            int fragmentPos = name.lastIndexOf(35);
            if(fragmentPos > 0) {
                name = name.substring(0, fragmentPos);
            }

            int queryPos = name.lastIndexOf(63);
            if(queryPos > 0) {
                name = name.substring(0, queryPos);
            }

            fragmentPos = name.lastIndexOf(47);
            if(fragmentPos >= 0) {
                name = name.substring(fragmentPos + 1);
            }

            if(!name.isEmpty()) {
                fragmentPos = name.lastIndexOf(46);
                if(fragmentPos >= 0) {
                    name = name.substring(fragmentPos + 1);
                } else {
                    name = "";
                }
            } else {
                name = "";
            }
        } else {
            name = "";
        }

        return name;
    }

    public static String getMimeType(String url) {
        String extension = getExtension(url);
        if (extension.contains("wasm")) {
            return "application/wasm";
        }
        // These match anywhere in the whole URL and are checked after the wasm test; other
        // extensions go to MimeTypeMap, which can return null.
        if(url.contains("data")){
            return "application/octet-stream";
        }
        if(url.contains("bundle")){
            return "application/octet-stream";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

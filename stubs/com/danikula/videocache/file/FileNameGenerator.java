// Working replacement of AndroidVideoCache's FileNameGenerator (method named as the app implements it):
// the cache file name for a URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String nameFor(String url);
}

/*
 * Redirects page loads away from a fixed set of hosts. Every loadUrl call passes the URL through
 * toWebBaseUrl, which parses the host and, on a match, puts the configured base in front of the
 * rest of the URL. Nothing is cached between calls.
 */
package com.norviza.clubprogram.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The WebView every web page of the app loads in (WebviewActivity, AccountWebviewActivity,
 * ActivityFragment). A page on one of the web pages' hosts named in the code is loaded from the
 * setting club.web.base_url instead, with its path and query kept:
 * "https://app.example/background/user-agreement.html" becomes
 * "http://127.0.0.1:8900/web/background/user-agreement.html" by default. Other URLs load as given.
 */
public class ClubWebView extends WebView {

    /**
     * A host matches only as Uri.getHost returns it, so a subdomain or a differently cased host is
     * not in the set and its URL loads unchanged.
     */
    private static final Set<String> WEB_HOSTS = new HashSet<>(Arrays.asList("app.example",
            "club-app.example", "app.portal.example", "app.service.example", "app.vendor.example",
            "app.host.example", "app.songhall.example", "web.example"));

    public ClubWebView(Context context) {
        super(context);
    }

    public ClubWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(toWebBaseUrl(url));
    }

    private static String toWebBaseUrl(String url) {
        // A null URL, or one with no host (a relative path, for example), is returned as is.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !WEB_HOSTS.contains(host)) {
            return url;
        }
        // Leading slashes are dropped from the remainder so it does not add a second slash after
        // the base, which ends with one.
        String rest = url.substring(url.indexOf(host) + host.length()).replaceFirst("^/+", "");
        // The property is read on every call, so a value set at runtime applies to the next load;
        // the default applies while it is unset.
        return System.getProperty("club.web.base_url", "http://127.0.0.1:8900/web/") + rest;
    }
}

/*
 * Hosts one web view for a url passed in the arguments. newInstanceWithUrl stores the url;
 * onCreateView configures the ClubWebView, installs the link handler and loads the url after
 * ClubUtils.appendUserInfoSafe; onDestroyView destroys the view. The webView field is set only
 * between those two callbacks.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ClubUtils;
import app.util.UriRouter;

import com.norviza.clubprogram.widget.ClubWebView;

/**
 * The community's activity (promotion) tab: the promotion page from the version data in a web view,
 * with the user's id and token appended. In-app links the page sends go to UriRouter; other links
 * load in place.
 */
public class ActivityFragment extends Fragment {
    private WebView webView;

    public static ActivityFragment newInstanceWithUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        ActivityFragment fragment = new ActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new ClubWebView(requireContext());
        // Script and DOM storage are enabled for the page, and wide viewport with overview mode
        // fits wide pages to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // UriRouter's answer decides: true tells WebView the link was handled, and false
                // lets WebView load it in place.
                return UriRouter.handleUri(getActivity(), getChildFragmentManager(), url);
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("url");
        // Without a url the view stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(ClubUtils.appendUserInfoSafe(url));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroyed and cleared here, so the web view does not outlive the fragment's view;
            // the null check covers a view that was never created.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

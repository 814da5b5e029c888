/*
 * Shows a URL in a WebView behind a dark animated loader, which is shown when the view is created
 * and hidden when a page finishes loading. The URL comes from getInstance and is also stored in
 * the arguments, so getUrl can read it back when the field is null. When the host is a
 * MainActivity, its drawer indicator is turned off.
 */
package com.callavex.piano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.utils.GalmefenLog;

public class WebViewFragment extends Fragment {
    protected static final String TAG = "WebViewFragment";
    /**
     * Null on an instance the system recreated, until getUrl reads it back from the arguments.
     */
    private String url;
    private WebView webView;
    private RelativeLayout loaderLayout;

    public String getUrl() {
        // Reads the arguments only when the field is empty, and caches the result.
        if (url == null && getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
        return url;
    }

    private static final String ARG_URL = "url";

    /**
     * URL is also stored in the arguments, so it is restored after the fragment is recreated.
     */
    public static WebViewFragment getInstance(final String url) {
        WebViewFragment f = new WebViewFragment();
        // Set directly so the first instance does not need to read its arguments.
        f.url = url;
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    // hides the loader of the owning fragment once the page is loaded
    private static class WebViewBridgeClient extends WebViewClient {

        /**
         * Holds the fragment so that finished page loads can hide its loader.
         */
        private final WebViewFragment fragment;

        WebViewBridgeClient(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Runs after each finished load, so any later load in the same view hides the loader
            // again.
            hideLoaderOf(fragment);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loader_layout_dark);
        // The loader is shown before loading starts so it covers the view until onPageFinished;
        // loaderLayout must already be found here.
        showLoader();
        webView.setWebViewClient(new WebViewBridgeClient(this));
        webView.loadUrl(getUrl());

        // A host that is not a MainActivity throws a cast error here, which is logged, and the
        // view is still returned.
        try {
            ((MainActivity) getActivity()).setDrawerIndicatorEnabled(false);
        } catch (Throwable e) {
            GalmefenLog.error(TAG, e.getMessage());
        }

        return view;
    }

    private void hideLoader() {
        // Hides the overlay and clears the animation that showLoader started on the image.
        loaderLayout.setVisibility(View.GONE);
        ImageView img =  (ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader);
        img.setAnimation(null);
    }

    private void showLoader() {
        ImageView img = (ImageView) loaderLayout.findViewById(R.id.dynamic_image_loader);
        Animation animation;
        // Loads the loading_dark animation, starts it on the loader image, then shows the overlay.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dark);
        img.startAnimation(animation);
        loaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static entry point the WebView client uses to reach the private hideLoader.
     */
    public static void hideLoaderOf(WebViewFragment fragment) {
        fragment.hideLoader();
    }
}

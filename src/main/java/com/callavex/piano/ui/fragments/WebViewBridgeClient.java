/*
 * WebViewClient shared by two kinds of owner, selected by mode. Mode 0 tells a WebViewFragment
 * that its page finished loading, and mode 1 handles a crashed renderer for an
 * AdSessionStatePublisher owner. Events that a mode does not handle fall through to the default
 * WebViewClient behaviour.
 */
package com.callavex.piano.ui.fragments;

import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callavex.piano.utils.GalmefenLog;
import com.iab.omid.library.unity3d.publisher.AdSessionStatePublisher;

public final class WebViewBridgeClient extends WebViewClient {
    public final int mode;
    public final Object owner;

    public WebViewBridgeClient(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                GalmefenLog.error("WebViewFragment", "onPageFinished");

                WebViewFragment.onPageLoaded((WebViewFragment) owner);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (mode) {
            case 1: {
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);
                AdSessionStatePublisher publisher = (com.iab.omid.library.unity3d.publisher.b) owner;
                // b_3 is reset only when the dead renderer belonged to the publisher's own
                // WebView; any other WebView is just destroyed.
                if (publisher.getWebView() == view) {
                    Log.w("NativeBridge",
                            "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    publisher.b_3 = new com.iab.omid.library.unity3d.weakreference.b(null);
                }
                view.destroy();
                // Returning true marks the crash as handled, so Android does not kill the app
                // process; the destroyed WebView must not be used again.
                return true;
            }
            default:
                // Other modes return the default result, under which a renderer crash ends the app
                // process.
                return super.onRenderProcessGone(view, detail);
        }
    }
}

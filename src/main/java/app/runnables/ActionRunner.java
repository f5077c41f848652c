package app.runnables;

import android.webkit.WebView;

import app.web2.JsBridge;

import java.lang.ref.Reference;

/**
 * Runs the callback chosen by kind; target and payload are cast to the types that kind expects,
 * so a mismatched pair throws ClassCastException.
 */
public final class ActionRunner implements Runnable {

    // Fields

    public final Object target;
    public final Object payload;
    public final int kind;
    // Constructor

    public ActionRunner(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
    // Execution

    @Override
    public final void run() {
        switch (this.kind) {
            case 1 -> {
                final JsBridge jsBridge = (JsBridge) this.target;
                final String url = (String) this.payload;
                // A null reference, or one whose WebView has gone, skips the load.
                final Reference ref = jsBridge.webViewRef;
                if (ref != null) {
                    final WebView webView = (WebView) ref.get();
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            }
        }
    }
}

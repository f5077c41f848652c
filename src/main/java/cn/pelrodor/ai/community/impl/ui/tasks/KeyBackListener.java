/*
 * Handles back-key presses for two kinds of dialog, picked by the mode given at construction. Mode
 * 0 treats the owner as a publish-preview dialog and defers to its embedded web fragment. Any
 * other mode treats the owner as a web dialog and steps back through its WebView history. Both
 * branches return true only when they consume the key, and false lets the dialog's own back
 * handling run.
 */
package cn.pelrodor.ai.community.impl.ui.tasks;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import cn.pelrodor.ai.web.impl.ui.WebDialogFragment;

import web.bridge.WebViewHost;

public final class KeyBackListener implements DialogInterface.OnKeyListener {
    /**
     * Picks the branch in onKey: 0 for the preview dialog, any other value for the web dialog.
     */
    public final int mode;
    public final DialogFragment owner;

    public KeyBackListener(DialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                DialogFragment previewDialog = this.owner;
                // only a released back key (KEYCODE_BACK, ACTION_UP) is handled
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // The owner must be a CommunityPublishPreviewDialogFragment in mode 0, or this
                // cast throws ClassCastException.
                Fragment fragment = ((CommunityPublishPreviewDialogFragment) previewDialog).webFragment;
                WebViewHost webViewHost = fragment instanceof WebViewHost ? (WebViewHost) fragment : null;
                if (webViewHost != null) {
                    // The key is consumed only when the host reports ready; a fragment that is not
                    // a WebViewHost leaves it unhandled.
                    return webViewHost.isReady();
                }
                return false;
            default:
                DialogFragment webDialog = this.owner;
                // only a released back key (KEYCODE_BACK, ACTION_UP) is handled
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // The owner must be a WebDialogFragment in this branch, or the cast throws.
                WebView webView = ((WebDialogFragment) webDialog).webView;
                if (webView != null) {
                    // With history, it goes back one page and consumes the key; with no history or
                    // no WebView, it returns false so default handling runs.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
        }
    }
}

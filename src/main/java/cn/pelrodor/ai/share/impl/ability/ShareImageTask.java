/*
 * Runnable that acts on a share dialog fragment's view in one of two ways, chosen by action. For 0
 * it builds a JSON object holding a dp margin and delivers it as a shareImagePreview event: into
 * the host activity's WebView when there is one, and through WebNavigator's sendJsEvent otherwise.
 * For any other value it lets touches pass beyond the dialog window, redraws the view and posts a
 * ShowShareDialogEvent on the default EventBus. Both branches read the view's current height,
 * which is 0 before layout, so running earlier gives a smaller, even negative, value.
 */
package cn.pelrodor.ai.share.impl.ability;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import web.bridge.WebNavigator;

import app.zenrovan.ValueMapper;

import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction;
import cn.pelrodor.ai.common.util.AndroidUtils;

import com.google.gson.JsonObject;

import app.event.ShowShareDialogEvent;

import cn.pelrodor.ai.application.FlowApplication;
import cn.pelrodor.ai.common.util.AppUtils;
import ui.main.WebViewHolder;

import app.registry.ServiceRegistry;

public final class ShareImageTask implements Runnable {
    /**
     * 0 selects the script-event path, and every other value takes the default branch.
     */
    public final int action;
    public final ShareDialogFragment fragment;
    public final View view;

    public ShareImageTask(ShareDialogFragment shareDialogFragment, View view, int action) {
        this.action = action;
        this.fragment = shareDialogFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                JsonObject jsonObject = new JsonObject();
                // The margin is the view height minus the status and navigation bars, in dp; for
                // example height 900, bars 100 and 200 give pxToDp(600f).
                jsonObject.addProperty("margin",
					AndroidUtils.pxToDp(
						(float) (this.view.getHeight() -
                        AppUtils.getStatusBarHeight(this.view.getContext())) -
                        AppUtils.getNavigationBarHeight((FlowApplication) app.core.AppHolder.getInstance())));
                // getActivity returns null once the fragment is detached; instanceof is then
                // false, as it is for a host that is not a WebViewHolder, and both cases end in
                // the sendJsEvent fallback.
                FragmentActivity activity = this.fragment.getActivity();
                WebViewHolder webViewHolder = null;
                if (activity instanceof WebViewHolder) {
                    webViewHolder = (WebViewHolder) activity;
                }
                WebView webView = webViewHolder != null ? webViewHolder.getWebView() : null;
                if (webView == null) {
                    ServiceRegistry.firstOf(WebNavigator.class).sendJsEvent("shareImagePreview", 
						jsonObject, 
						new ProfileFunction(9),
						false);
                    return;
                }
                // With a WebView present, the same event name and JSON go straight to that view
                // through evaluateScript.
                ServiceRegistry.firstOf(WebNavigator.class).evaluateScript(webView,
					"shareImagePreview",
					jsonObject, 
					new ValueMapper(13), false);
                return;
            default:
                Dialog dialog = this.fragment.getDialog();
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Touches outside the dialog reach the windows behind it.
                        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    }
                }
                this.view.invalidate();
                // The value is recomputed from the height at this moment with the same formula as
                // case 0's margin, and EventBus subscribers to ShowShareDialogEvent receive it.
                ShowShareDialogEvent showShareDialogEvent = new ShowShareDialogEvent(
                    AndroidUtils.pxToDp(
						(float) (this.view.getHeight() -
                        AppUtils.getStatusBarHeight(this.view.getContext())) -
                        AppUtils.getNavigationBarHeight((FlowApplication) app.core.AppHolder.getInstance())));
                org.greenrobot.eventbus.EventBus.getDefault().post(showShareDialogEvent);
                return;
        }
    }
}

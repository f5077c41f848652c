/*
 * Static wrappers for window insets, render node creation, notifications, WebView and ViewPager2
 * attribute calls, each forwarding to a single platform method.
 */
package blur;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

public final class PlatformHelper {

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static RenderNode createRenderNode() {
        // RenderNodeBlurAlgorithm gets its node from here; the name is only a debugging label for
        // the node.
        return new RenderNode("BlurViewNode");
    }

    public static void doNothing() { }

    public static void notifyPackage(
            NotificationManager notificationManager,
            String targetPackage,
            int id,
            Notification notification
    ) {
        // The tag is null, so the notification is identified by package and id alone.
        notificationManager.notifyAsPackage(targetPackage, null, id, notification);
    }

    public static void clearRenderProcessClient(
            WebView webView
    ) {
        webView.setWebViewRenderProcessClient(null);
    }

    public static void saveStyleableAttributes(
            ViewPager2 viewPager,
            Context context,
            int[] styleable,
            AttributeSet attrs,
            TypedArray items
    ) {
        // Both default style arguments are 0, so no default attribute or style resource is
        // recorded.
        viewPager.saveAttributeDataForStyleable(context, styleable, attrs, items, 0, 0);
    }

}

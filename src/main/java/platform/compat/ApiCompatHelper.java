/*
 * Static one-call wrappers around Android framework APIs for media formats, accessibility
 * timeouts, audio capture, shortcuts, windows, insets and view attribute inspection. Each method
 * does no more than forward its arguments.
 */
package platform.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.AttributeSet;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;

import androidx.recyclerview.widget.RecyclerView;

public final class ApiCompatHelper {
    public static int getBitrateMode(MediaFormat format) {
        // Returns -1 when the format has no bitrate mode entry, rather than throwing.
        return format.getInteger(MediaFormat.KEY_BITRATE_MODE, -1);
    }

    public static int getRecommendedTimeout(AccessibilityManager manager, int originalTimeout) {
        return manager.getRecommendedTimeoutMillis(originalTimeout, 4);
    }

    public static android.media.AudioPlaybackCaptureConfiguration.Builder createAudioCaptureConfig(MediaProjection projection) {
        return new android.media.AudioPlaybackCaptureConfiguration.Builder(projection);
    }

    public static void applyLongLived(android.content.pm.ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

    public static void disableStatusBarContrast(Window window) {
        // Stops the system from drawing its contrast scrim behind the status bar.
        window.setStatusBarContrastEnforced(false);
    }

    public static void setMandatoryGestureInsets(android.view.WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void saveStyleableAttributes(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attrs, TypedArray style, int res) {
        // res is passed as the default style attribute, and 0 as the default style resource.
        recyclerView.saveAttributeDataForStyleable(context, styleable, attrs, style, res, 0);
    }
}

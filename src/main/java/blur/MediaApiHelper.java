/*
 * Static wrappers for a render effect, media capability and number-formatting calls, each
 * forwarding to a single platform method.
 */
package blur;

import android.graphics.RenderEffect;
import android.icu.text.DecimalFormat;
import android.media.ApplicationMediaCapabilities;
import android.os.Bundle;
import android.view.ContentInfo;

public final class MediaApiHelper {

    public static RenderEffect createOffsetRenderEffect(
            RenderEffect wrappedEffect
    ) {
        // A zero offset leaves the wrapped effect's output in place, so the result renders the
        // same as the effect it wraps.
        return RenderEffect.createOffsetEffect(0.0F, 0.0F, wrappedEffect);
    }

    public static ApplicationMediaCapabilities.Builder addHdr10Type(
            ApplicationMediaCapabilities.Builder builder
    ) {
        // The same builder is returned so calls can be chained.
        return builder.addSupportedHdrType(
                "android.media.feature.hdr.hdr10"
        );
    }

    public static void enableSignAlwaysShown(
            DecimalFormat decimalFormat
    ) {
        decimalFormat.setSignAlwaysShown(true);
    }

    public static void setContentExtras(
            ContentInfo.Builder builder,
            Bundle extras
    ) {
        builder.setExtras(extras);
    }

}

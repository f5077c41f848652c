/*
 * Static wrappers that attach a render effect to a render node and reach the camera profile and
 * HDR capability APIs.
 */
package blur;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.ApplicationMediaCapabilities;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

public final class MediaRenderHelper {

    public static void setRenderNodeEffect(
            RenderNode node,
            RenderEffect effect
    ) {
        // RenderNodeBlurAlgorithm calls this after each recording to attach its blur effect.
        node.setRenderEffect(effect);
    }


    /***************************
     * Media API migration API *
     ***************************/

    public static EncoderProfiles getCamcorderProfiles(String id) {
        return CamcorderProfile.getAll(id, 1);
    }

    public static ApplicationMediaCapabilities.Builder addHdr10PlusType(
            ApplicationMediaCapabilities.Builder builder
    ) {
        // The builder is returned so that further HDR types can be chained.
        return builder.addSupportedHdrType(
                "android.media.feature.hdr.hdr10_plus"
        );
    }
}

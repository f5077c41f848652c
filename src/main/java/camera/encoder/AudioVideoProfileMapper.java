/*
 * Copies an android.media.EncoderProfiles into the camera library's own profile objects. Each
 * audio profile becomes an e_2 and each video profile a g_2, kept in the order the platform lists
 * return them. The default duration, the recommended file format and both lists are then passed to
 * p0_2.b_2.e, and its result is returned. Video entries do not read bit depth, chroma subsampling
 * or HDR format from the platform, so every entry gets the same fixed values for those fields.
 */
package camera.encoder;

import android.media.EncoderProfiles;

import androidx.camera.core.impl.e_2;
import androidx.camera.core.impl.f_2;
import androidx.camera.core.impl.g_2;
import androidx.camera.core.impl.p0_2;

import java.util.ArrayList;
import java.util.List;

public final class AudioVideoProfileMapper {

    public static f_2 toCameraProfiles(EncoderProfiles profiles) {
        int defaultDurationSeconds = profiles.getDefaultDurationSeconds();
        int recommendedFileFormat = profiles.getRecommendedFileFormat();

        List<EncoderProfiles.AudioProfile> audioProfiles = profiles.getAudioProfiles();
        List<e_2> audioProfileProxies = new ArrayList<>();
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            // An empty platform audio list yields an empty list here, not null.
            audioProfileProxies.add(
                    new e_2(
                            audioProfile.getCodec(),
                            audioProfile.getMediaType(),
                            audioProfile.getBitrate(),
                            audioProfile.getSampleRate(),
                            audioProfile.getChannels(),
                            audioProfile.getProfile())
            );
        }
        List<EncoderProfiles.VideoProfile> videoProfiles = profiles.getVideoProfiles();
        List<g_2> videoProfileProxies = new ArrayList<>();
        for (EncoderProfiles.VideoProfile videoProfile : videoProfiles) {
            videoProfileProxies.add(
                    new g_2(
                            videoProfile.getCodec(),
                            videoProfile.getMediaType(),
                            videoProfile.getBitrate(),
                            videoProfile.getFrameRate(),
                            videoProfile.getWidth(),
                            videoProfile.getHeight(),
                            videoProfile.getProfile(),
                            8, // bitDepth
                            0,
                            0)
            );
        }
        return p0_2.b_2.e(defaultDurationSeconds, recommendedFileFormat, audioProfileProxies, videoProfileProxies);
    }
}

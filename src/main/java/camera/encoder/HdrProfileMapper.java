/*
 * Copies an android.media.EncoderProfiles into e_2 audio entries and g_2 video entries, then
 * passes them to p0_2.b_2.e together with the default duration and recommended file format. Unlike
 * AudioVideoProfileMapper, each video entry takes its bit depth, chroma subsampling and HDR format
 * from the platform profile, not from constants. Entries stay in the order the platform lists
 * return them. The VideoProfile getters used for the last three values were added in Android 13
 * (API 33), so this path needs that platform level.
 */
package camera.encoder;

import android.media.EncoderProfiles;

import androidx.camera.core.impl.e_2;
import androidx.camera.core.impl.f_2;
import androidx.camera.core.impl.g_2;
import androidx.camera.core.impl.p0_2;

import java.util.ArrayList;
import java.util.List;

public final class HdrProfileMapper {

    public static f_2 toCameraProfiles(EncoderProfiles profiles) {
        int defaultDurationSeconds = profiles.getDefaultDurationSeconds();
        int recommendedFileFormat = profiles.getRecommendedFileFormat();

        List<EncoderProfiles.AudioProfile> audioProfiles = profiles.getAudioProfiles();
        List<e_2> audioProfileProxies = new ArrayList<>();
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            // Audio fields are copied one to one, exactly as in AudioVideoProfileMapper.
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
                            videoProfile.getBitDepth(),
                            videoProfile.getChromaSubsampling(),
                            videoProfile.getHdrFormat())
            );
        }
        return p0_2.b_2.e(defaultDurationSeconds, recommendedFileFormat, audioProfileProxies, videoProfileProxies);
    }
}

/*
 * Releases each MediaPlayer as its playback completes, so that player cannot be reused afterwards.
 */
package cn.pelrodor.ai.scan.impl.ui;

import android.media.MediaPlayer;

public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}

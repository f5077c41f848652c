/*
 * Refreshes the preview view's play overlay whenever the player's play-when-ready flag changes,
 * whatever the reason.
 */
package app.notebook.video

import cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView
import com.google.android.exoplayer2.Player

internal class VideoPreviewPlayerListener (val previewView: VideoPreviewView) :
    Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        previewView.updatePlayOverlay()
    }

}

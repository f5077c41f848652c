package app.notebook.video

import cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView
import com.google.android.exoplayer2.v0_2

class VideoPreviewPlayerListener (val previewView: VideoPreviewView) :
    v0_2.b_2 {

    /**
     * The flag is not used. The overlay refreshes on every change.
     */
    override fun Z(playWhenReady: Boolean) {
        previewView.updatePlayOverlay()
    }

}

package cn.pelrodor.ai.chat.impl.videocall

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import cn.pelrodor.ai.common.util.AndroidUtils

/**
 * Rounds the corners of the video container; the fragment turns on clipToOutline with it.
 */
class VideoContainerOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, AndroidUtils.dpToPx(16f).toFloat())
    }
}

package startup

import cn.pelrodor.ai.chat.impl.videocall.ui.AudioWaveView
import cn.pelrodor.ai.common.util.R

/**
 * The colour the call screen's wave bars are drawn in (the view's own bar colour, which it keeps
 * private): InitAction kind 3 builds the bars' paint from it.
 */
val AudioWaveView.waveColor: Int
    get() = context.getColor(R.color.colorPrimary)

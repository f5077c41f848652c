package cn.pelrodor.ai.home.impl.ui.podcast

/**
 * 播放播客事件
 *
 */
data class PlayPodcastEvent(
    val chatId: String
)

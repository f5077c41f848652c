package cn.pelrodor.ai.common.util

/**
 * Names of the Lottie animations the app loads from its assets (LottiePreloadUtil.load).
 */
object LottieFile {
    const val PODCAST_PLAYING_ANIM = "podcast_playing.json"
}

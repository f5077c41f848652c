/*
 * Holds podcast state and server calls in one singleton. The guide and overlay-permission flags
 * and the playback speed persist in a multi-process MMKV store through preference delegates. Three
 * GET requests fetch podcast info by chatId, submit a chatId and fetch content by taskId. Each
 * request swallows any exception and returns null.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import cn.pelrodor.ai.home.api.model.PodcastContentBean
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty

object PodcastRepository {

    /**
     * Multi-process mode lets other processes of the app read and write the same podcast_repo
     * values.
     */
    private val repo = MMKV.mmkvWithID("podcast_repo",
        MMKV.MULTI_PROCESS_MODE
    )

    // 是否已经展示过播客引导
    var hasShownPodcastGuide by LongPreferenceProperty(Boolean::class, repo, "has_shown_podcast_guide", false)

    // 是否已请求过悬浮窗权限
    var overlayPermissionRequested by LongPreferenceProperty(Boolean::class, repo, "overlay_permission_requested", false)

    // 播放倍速，存储倍速值
    var playbackSpeedValue by LongPreferenceProperty(Float::class, repo, "podcast_playback_speed", PlaybackSpeed.SPEED_1_0.speed)

    // 未匹配到已知倍速时回退到 SPEED_1_0
    val playbackSpeed: PlaybackSpeed
        get() = when (playbackSpeedValue) {
            // Matching uses exact Float equality with each constant's speed, so a value that is
            // close but not equal falls through.
            PlaybackSpeed.SPEED_0_5.speed -> PlaybackSpeed.SPEED_0_5
            PlaybackSpeed.SPEED_1_0.speed -> PlaybackSpeed.SPEED_1_0
            PlaybackSpeed.SPEED_1_5.speed -> PlaybackSpeed.SPEED_1_5
            PlaybackSpeed.SPEED_2_0.speed -> PlaybackSpeed.SPEED_2_0
            PlaybackSpeed.SPEED_2_5.speed -> PlaybackSpeed.SPEED_2_5
            PlaybackSpeed.SPEED_3_0.speed -> PlaybackSpeed.SPEED_3_0
            else -> PlaybackSpeed.SPEED_1_0
        }

    /**
     * 获取播客信息
     */
    fun fetchPodcastView(chatId: String): ResponseData<PodcastInfoBean>? = try {
        // A null result means the request threw, and callers cannot tell which exception it was.
        NetworkManager.httpGet<PodcastInfoBean>("/api/podcast/view", mapOf("chatId" to chatId))
    } catch (e: Exception) {
        null
    }

    /**
     * 提交播客
     */
    fun submitPodcast(chatId: String): ResponseData<Boolean>? = try {
        NetworkManager.httpGet<Boolean>("/api/podcast/submit", mapOf("chatId" to chatId))
    } catch (e: Exception) {
        null
    }

    /**
     * 获取播客内容
     */
    fun fetchPodcastContent(taskId: String): ResponseData<PodcastContentBean>? = try {
        NetworkManager.httpGet<PodcastContentBean>("/api/podcast/content", mapOf("taskId" to taskId))
    } catch (e: Exception) {
        null
    }
}

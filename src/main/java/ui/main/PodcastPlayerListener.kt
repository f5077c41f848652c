/*
 * Contract between a podcast player and its host: media, progress, speed, seek and pause control,
 * view and bounds events, task ids used to load content, and context and activity lifecycle hooks.
 * Nullable getters and parameters mark values that may be absent. NoOpPodcastPlayerListener
 * implements every member with no effect.
 */
package ui.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.home.api.model.PodcastContentBean
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed
import cn.pelrodor.ai.network.model.ResponseData

interface PodcastPlayerListener {
    fun setMediaData(result: PodcastMediaData?)
    fun setProgress(progress: Int)
    fun onPause()
    fun stop()
    /**
     * Must be a non-null Rect; the no-op implementation returns a new empty one.
     */
    val visibleRect: Rect
    fun onSeek(progress: Int)


    fun getTitle(): String?

    fun setPlaybackSpeed(speed: PlaybackSpeed)

    fun getPlaybackSpeed(): PlaybackSpeed?


    val duration: Int

    fun onBoundsChanged(rect: Rect?)

    fun setTaskId(taskId: String?)
    /**
     * A null return is allowed, and the no-op implementation always gives null.
     */
    fun loadPodcastContent(taskId: String): ResponseData<PodcastContentBean>?
    fun openPodcast(context: Context?, taskId: String?)
    fun onViewClicked(view: View?)
    val currentPosition: Int
    fun bindActivity(activity: Activity?)
    fun onContextReleased(context: Context?)
    fun onPlayerCreate(context: Context, savedInstanceState: Bundle?, b: Boolean)
    fun attachContext(contextWrapper: ContextWrapper?)

}

/*
 * Do-nothing PodcastPlayerListener: every setter and event callback ignores its arguments, and
 * every query returns a fixed neutral value. It stands where a listener is required but no player
 * is present, and it never throws or keeps any state.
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

class NoOpPodcastPlayerListener : PodcastPlayerListener {
    override fun setMediaData(data: PodcastMediaData?) = Unit

    override fun setProgress(progress: Int) = Unit

    override fun onPause() = Unit

    override fun stop() = Unit

    /**
     * Returns a new empty Rect on each read, so a caller may change it without affecting later
     * reads.
     */
    override val visibleRect: Rect
        get() = Rect()

    override fun onSeek(position: Int) = Unit

    /**
     * An empty title rather than null, although the interface allows null.
     */
    override fun getTitle(): String = ""

    override fun setPlaybackSpeed(speed: PlaybackSpeed) = Unit

    /**
     * Always normal 1.0 speed, never null.
     */
    override fun getPlaybackSpeed(): PlaybackSpeed = PlaybackSpeed.SPEED_1_0

    /**
     * Both duration and currentPosition report zero.
     */
    override val duration: Int
        get() = 0

    override fun onBoundsChanged(rect: Rect?) = Unit

    override fun setTaskId(taskId: String?) = Unit

    /**
     * Always null, so callers get no podcast content.
     */
    override fun loadPodcastContent(taskId: String): ResponseData<PodcastContentBean>? = null

    override fun openPodcast(context: Context?, taskId: String?) = Unit

    override fun onViewClicked(view: View?) = Unit

    override val currentPosition: Int
        get() = 0

    override fun bindActivity(activity: Activity?) = Unit

    override fun onContextReleased(context: Context?) = Unit

    override fun onPlayerCreate(context: Context, savedInstanceState: Bundle?, b: Boolean) = Unit

    override fun attachContext(contextWrapper: ContextWrapper?) = Unit
}

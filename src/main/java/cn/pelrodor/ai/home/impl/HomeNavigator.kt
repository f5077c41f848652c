/*
 * Answers the PodcastPlayerListener calls for the home screen. Many calls start HomeActivity with
 * a different intent extra, and others reach into the HomeContainerFragment of a HomeActivity
 * found through ActivityStack. The remaining calls keep plain state in this object: the task id
 * read back by getTitle, the bounds read as visibleRect, and positive progress and seek values
 * read back as duration and currentPosition. Playback speed is stored in and read from
 * PodcastRepository.
 */
package cn.pelrodor.ai.home.impl

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.api.model.PodcastContentBean
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed
import cn.pelrodor.ai.home.impl.ui.CodeActivity
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastPlaybackListener
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastRepository
import cn.pelrodor.ai.network.model.ResponseData
import ui.main.PodcastPlayerListener

class HomeNavigator : PodcastPlayerListener {
    /**
     * Task id from setTaskId, returned by getTitle; null until it is set.
     */
    private var tabName: String? = null

    private var bounds: Rect? = null

    /**
     * Last positive value given to onSeek, reported as currentPosition; starts at 0.
     */
    private var tabIndex: Int = 0

    /**
     * Last positive value given to setProgress, reported as duration; starts at 0.
     */
    private var badgeCount: Int = 0

    override val duration: Int
        get() = badgeCount

    /**
     * Only the topmost activity is checked, so nothing is hidden when HomeActivity is not on top.
     * Hiding and emptying the container undoes what onViewClicked added.
     */
    override fun stop() {
        (ActivityStack.getTopActivity() as? HomeActivity)?.let {
            it.supportFragmentManager.fragments.find {
                it is HomeContainerFragment
            }?.let { homeFragment ->
                val fragmentView = (homeFragment as Fragment).view
                val container = fragmentView?.findViewById<FrameLayout>(R.id.bottomActionContainer)
                container?.run {
                    setGone()
                    removeAllViews()
                }
            }
        }
    }

    override val currentPosition: Int
        get() = tabIndex

    override fun onPause() {
        // Searches the whole activity stack rather than just the top, so the home fragment hears
        // of the dismissal even while another activity covers it. A fragment that is not a
        // PodcastPlaybackListener is skipped.
        ActivityStack.activityStack?.find {
            it is HomeActivity
        }?.let {
            (it as HomeActivity).supportFragmentManager.fragments.find {
                it is HomeContainerFragment
            }?.let {
                if (it is PodcastPlaybackListener) {
                    it.onPodcastDismissed()
                }
            }
        }
    }

    override fun attachContext(context: ContextWrapper?) {
        context?.run {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("key_go_home", true)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    override fun onBoundsChanged(rect: Rect?) {
        bounds = rect
    }

    override fun openPodcast(context: Context?, taskId: String?) {
        context?.let {
            val intent = Intent(it, HomeActivity::class.java)
            intent.putExtra("key_tab_name", taskId)
            it.startActivity(intent)
        }
    }

    override fun onPlayerCreate(context: Context, data: Bundle?, newTask: Boolean) {
        val intent = Intent(context, HomeActivity::class.java)
        // A null data still sends an empty Bundle, so the extra is present in every case.
        intent.putExtra("key_arguments", data ?: Bundle())
        if (newTask) {
            // With newTask the current task is cleared, so HomeActivity becomes the only activity
            // in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    override fun onContextReleased(context: Context?) {
        CodeActivity.Launcher.start(context, "appBuilder")
    }

    override fun loadPodcastContent(taskId: String): ResponseData<PodcastContentBean>? {
        return PodcastRepository.fetchPodcastContent(taskId)
    }

    override fun bindActivity(activity: Activity?) {
        activity?.let {
            val intent = Intent(it, HomeActivity::class.java)
            intent.putExtra("key_open_drawer", true)
            it.startActivity(intent)
        }
    }

    override fun setPlaybackSpeed(speed: PlaybackSpeed) {
        PodcastRepository.playbackSpeedValue = speed.speed
    }

    override fun getTitle(): String? {
        return tabName
    }

    /**
     * Like onPause, this searches the whole stack, and a null data is passed on unchanged.
     */
    override fun setMediaData(data: PodcastMediaData?) {
        (ActivityStack.activityStack?.find {
            it is HomeActivity
        } as? HomeActivity)?.supportFragmentManager?.fragments?.find {
            it is HomeContainerFragment
        }?.let {
            if (it is PodcastPlaybackListener) {
                it.onPodcastMediaReady(data)
            }
        }
    }

    override val visibleRect: Rect
        get() = bounds ?: Rect()

    override fun setProgress(progress: Int) {
        // Zero and negative values are ignored: setProgress(0) after setProgress(42) leaves
        // duration at 42.
        if (progress > 0) badgeCount = progress
    }

    override fun setTaskId(taskId: String?) {
        tabName = taskId
    }

    override fun onViewClicked(view: View?) {
        (ActivityStack.getTopActivity() as? HomeActivity)?.let {
            it.supportFragmentManager.fragments.find {
                it is HomeContainerFragment
            }?.let { homeFragment ->
                val fragmentView = (homeFragment as Fragment).view
                val container = fragmentView?.findViewById<FrameLayout>(R.id.bottomActionContainer)
                container?.run {
                    addView(view)
                    setVisible()
                }
            }
        }
    }

    override fun onSeek(position: Int) {
        // Same rule as setProgress: onSeek(-1) after onSeek(7) keeps currentPosition at 7.
        if (position > 0) tabIndex = position
    }

    override fun getPlaybackSpeed(): PlaybackSpeed {
        return PodcastRepository.playbackSpeed
    }
}

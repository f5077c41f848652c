/*
 * Bundles three unrelated jobs behind one callable, picked by index, and casts the untyped level,
 * action and task arguments to what each job needs. Index 0 adds a recommendation row to
 * MainFragment's tip layout, and index 1 starts podcast playback through a PodcastDelegate and
 * MediaPlayerManager. Any other index forwards to PersistentFileLog.a and returns its result; the
 * first two return Unit. The secondary constructor fixes the argument order for the podcast case.
 */
package cn.pelrodor.ai.home.impl.ui

import android.view.LayoutInflater
import app.ui.misc.RecommendVerticalAdapter
import app.binding.MainFragmentBinding
import app.binding.RoundImageItemBinding
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.common.util.LottieFile
import cn.pelrodor.ai.common.util.LottiePreloadUtil
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.config.api.model.AppBuildRecommend
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.content.impl.ContentActionClickListener
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastDelegate
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastRepository
import com.google.android.exoplayer2.PlaybackParameters
import expo.modules.core.logging.PersistentFileLog
import app.media.MediaPlayerManager

class DispatchAction(
    private val level: Any?,
    private val index: Int,
    private val action: Any?,
    private val task: Any?,
) : () -> Any? {

    /**
     * Maps to level = delegate, index = 1, action = title and task = url, which is the order in
     * which the index 1 branch casts them back.
     */
    constructor(delegate: PodcastDelegate, url: String, title: String) : this(delegate, 1, title, url)

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // These casts sit outside the try, so a value of the wrong type throws here rather
                // than being swallowed below.
                val fragment = level as MainFragment
                val appBuildRecommend = action as AppBuildRecommend
                val trackId = task as String
                try {
                    // A detached fragment, or one without a context, does nothing, so a late call
                    // after the view is gone adds no row.
                    if (fragment.isAdded && fragment.context != null) {
                        val binding = fragment.binding as MainFragmentBinding
                        val tipLayout = binding.tipLayout
                        val childCount = tipLayout.childCount
                        // The row is always inserted at index 1 with this tag, so checking index 1
                        // keeps repeated calls from adding a second copy. With fewer than two
                        // children the row counts as absent.
                        val alreadyExist = childCount > 1 &&
                            tipLayout.getChildAt(1).getTag(R.id.tv_text) == "appBuilderRecommendItem"
                        if (!alreadyExist) {
                            val context = fragment.context
                            val layoutInflater = LayoutInflater.from(context)
                            val recommendView = layoutInflater.inflate(R.layout.item_recommend_vertical, tipLayout, false)
                            val recommendBinding = RoundImageItemBinding.bind(recommendView)
                            recommendView.setTag(R.id.tv_text, "appBuilderRecommendItem")
                            val title = appBuildRecommend.title
                            val icon = appBuildRecommend.icon
                            val hotItem = HotItem(title, icon, "", title)
                            val recommendItem = RecommendVerticalAdapter.RecommendItem(hotItem)
                            recommendBinding.setPreviewItem(recommendItem)
                            val viewLifecycleOwner = fragment.viewLifecycleOwner
                            recommendBinding.lifecycleOwner = viewLifecycleOwner
                            recommendBinding.i()
                            // Clicks go to ContentActionClickListener with mode 1, the
                            // recommendation and the track id that was passed in as task.
                            val listener = ContentActionClickListener(fragment, 1, appBuildRecommend, trackId)
                            recommendView.setOnClickListener(listener)
                            tipLayout.addView(recommendView, 1)
                            // Called only when a row was actually inserted.
                            fragment.onTipItemsChanged()
                        }
                    }
                } catch (exc: Exception) {
                    // ignore
                }
            }
            1 -> {
                val repository = PodcastRepository
                val alreadyGuide = repository.hasShownPodcastGuide
                // The flag is set before the toast, so the long-click hint shows only while
                // hasShownPodcastGuide still reads false.
                if (!alreadyGuide) {
                    repository.hasShownPodcastGuide = true
                    val resId = cn.pelrodor.ai.common.util.R.string.podcast_floating_ball_long_click_hint
                    ToastUtils.showToast(resId)
                }

                val delegate = level as PodcastDelegate
                val progressView = delegate.progressView
                if (progressView != null) {
                    // Progress restarts at 0 for the new item; when no progress view exists, this
                    // step is skipped.
                    progressView.setProgress(0)
                }

                val url = task as String
                val title = action as String
                val mediaData = MediaData(url, title)
                MediaPlayerManager.play(mediaData)

                val repo = PodcastRepository
                // The speed saved in PodcastRepository is applied right after play, so each new
                // item gets that speed.
                val speedEntry = repo.getPlaybackSpeed()
                val speed = speedEntry.speed
                val speedParams = PlaybackParameters(speed)
                MediaPlayerManager.player.K(speedParams)

                // The progress text is hidden and the playing animation replaces the play icon;
                // the animation is loaded before its view is shown.
                delegate.progressTv.setGone()

                val lottieUtil = LottiePreloadUtil
                val lottieKey = LottieFile.PODCAST_PLAYING_ANIM
                lottieUtil.setAnimation(delegate.audioPlayingAnimView, lottieKey)
                delegate.audioPlayingAnimView.setVisible()
                delegate.playAudioIv.setGone()
            }
            else -> {
                return PersistentFileLog.a(
                    level as PersistentFileLog,
                    action as Function1<Any?, Unit>,
                    task as Function1<Any?, Unit>
                )
            }
        }
        return Unit
    }
}

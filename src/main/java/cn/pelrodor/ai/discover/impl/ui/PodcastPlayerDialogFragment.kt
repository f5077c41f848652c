/*
 * Shows a bottom-anchored dialog that plays one podcast episode through the shared FlowAudioPlayer
 * and mirrors its progress. The fragment reads a PodcastMediaData from its arguments, builds the
 * nested view model through its factory and binds both into the layout. In onViewCreated it either
 * starts playback or, if the player already holds that media, asks the view model to resync. The
 * view model registers itself as a player listener; its onPlayerStart fills the duration and
 * position LiveData and starts a 200 ms polling loop, which the seek bar's drag flag keeps from
 * writing while the user drags. Tab selection swaps the styling between the cover image and
 * original text labels.
 */
package cn.pelrodor.ai.discover.impl.ui

import android.app.Dialog
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.player.FlowAudioPlayer
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.ResourceUtils
import cn.pelrodor.ai.common.util.TextViewUtils
import cn.pelrodor.ai.discover.impl.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.i_2
import databinding.DiscoverPodcastPlayerLayoutBinding
import dispatch.DispatcherHolder
import helper.ResponseHelper
import image.ImageLoadOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import time.TimeFormatter

class PodcastPlayerDialogFragment : BaseDialogFragment(), FlowAudioPlayer.Listener, AudioManager.OnAudioFocusChangeListener {
    private var progressBar: SeekBar? = null
    /**
     * Optional hook held for callers; nothing in this class invokes it.
     */
    var closeCallback : (() -> Unit)? = null

    /**
     * Built lazily on first access; the "podcast_media_data" argument is required, and the
     * non-null assertion throws if it is absent.
     */
    val viewModel by viewModels<PodcastPlayerViewModel> {
        val podcastMediaData = arguments?.getParcelable<PodcastMediaData>("podcast_media_data")!!
        PodcastPlayerViewModel.ViewModelFactory(podcastMediaData)
    }

    override fun getLayoutId(): Int = R.layout.discover_podcast_player_layout

    override fun shouldShowTitle(): Boolean = false

    override fun getThemeResId(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog_NoDim
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.apply {
            windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        }
        return dialog
    }

    fun getBinding(): DiscoverPodcastPlayerLayoutBinding {
        // Valid only while the view exists, since the holder's binding is asserted non-null and
        // cast to this layout's binding type.
        return bindingHolder.binding!! as DiscoverPodcastPlayerLayoutBinding
    }

    override fun createDataBinding(view: View): ViewBinding {
        // Exposes both the fragment and the view model to the layout's binding expressions, and
        // ties LiveData observation to the view lifecycle so updates stop when the view is
        // destroyed.
        return DiscoverPodcastPlayerLayoutBinding.bind(view).apply {
            this.dialogFragment = this@PodcastPlayerDialogFragment
            this.viewModel = this@PodcastPlayerDialogFragment.viewModel
            this.lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Pauses only on the loss variants, including the duckable one; focus gain is ignored, so
        // playback never resumes from this callback.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (FlowAudioPlayer.isPlaying()) {
                    // The pause and the LiveData write are sent to the main thread, because
                    // setting LiveData.value must happen there.
                    ResourceUtils.runOnMain {
                        FlowAudioPlayer.pause()
                        viewModel.isPlaying.value = false
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the play state on every resume, since playback may have changed while the dialog
        // was in the background.
        if (FlowAudioPlayer.isPlaying()) {
            viewModel.isPlaying.value = true
        } else {
            viewModel.isPlaying.value = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart because the dialog window exists by then; it makes the window full
        // width and pins it to the bottom of the screen.
        dialog?.window?.also {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the content to 90% of the screen height, truncated, e.g. 2400 px gives 2160 px.
        val height = (resources.displayMetrics.heightPixels * 0.9f).toInt()
        view.layoutParams.height = height

        progressBar = view.findViewById(R.id.audioProgressBar)
        progressBar?.max = FlowAudioPlayer.getDuration().toInt()
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Remembers the last reported position so the seek happens once on release rather than
            // on every drag step.
            var lastProgress = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                lastProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops the view model's polling loop from overwriting the position while the
                // thumb is being dragged.
                viewModel.userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.userSeeking = false
                val oldProgress = viewModel.currentPlaybackTimeInt.value ?: 0
                val newProgress = lastProgress
                // Progress is treated as seconds: releasing at 75 when the current value is 72
                // seeks to 75000; releasing on the same second does nothing.
                if (newProgress != oldProgress) {
                    progressBar?.progress = newProgress
                    FlowAudioPlayer.player.seekTo(newProgress * 1000L)
                }
            }
        })

        val mediaData = arguments?.get("podcast_media_data") as? PodcastMediaData
        val textContent = mediaData?.textContent
        // With no text content the original-text tab is hidden and the text view is left
        // untouched.
        if (textContent.isNullOrEmpty()) {
            TextViewUtils.hide(getBinding().originalTextTv)
        } else {
            TextViewUtils.show(getBinding().originalTextTv)
            getBinding().podcastTextContentTv.text = textContent
        }
        selectTab(Tab.CoverImage)

        Glide.with(getBinding().segmentCoverIv.context)
            .load(viewModel.coverUrl)
            .placeholder(R.drawable.discover_article_cover_placeholder_img)
            .t(DownsampleStrategy.c, i_2())
            .K(ImageLoadOptions.create())
            .into(getBinding().segmentCoverIv)

        // If the player already holds this media, playback is not restarted; calling onPlayerStart
        // directly reloads duration, position and the ticker from the live player.
        if (FlowAudioPlayer.currentMediaData == viewModel.mediaData.mediaData) {
            viewModel.onPlayerStart()
        } else {
            FlowAudioPlayer.play(viewModel.mediaData.mediaData)
        }
    }

    override fun onPlayerStart() {
    }

    override fun onPlayerPause() {
    }

    override fun onPlayerStop() {
        // Posted so the LiveData write runs on the handler's thread regardless of which thread
        // reports the stop.
        AppHandler.post {
            viewModel.isPlaying.value = false
        }
    }

    fun selectTab(tab: Tab) {
        // Records the choice in LiveData for the layout, then restyles both labels: the selected
        // one gets the tab background and accent color, the other loses its background and takes
        // white or dark text depending on dark mode.
        viewModel.selectedTab.value = tab
        when (tab) {
            Tab.CoverImage -> {
                getBinding().coverImageTv.background = ResourceUtils.getDrawable(R.drawable.podcast_player_selected_tab_bg)
                getBinding().coverImageTv.setTextColor(
                    ResourceUtils.getColor(
                        cn.pelrodor.ai.common.util.R.color.c5057F6
                    )
                )
                getBinding().originalTextTv.background = null
                getBinding().originalTextTv.setTextColor(
                    ResourceUtils.getColor(
                        if (DarkModeHelper.isDarkModel()) { cn.pelrodor.ai.common.util.R.color.white } else { cn.pelrodor.ai.common.util.R.color.c111111 }
                    )
                )
            }
            Tab.OriginalText -> {
                getBinding().originalTextTv.background = ResourceUtils.getDrawable(R.drawable.podcast_player_selected_tab_bg)
                getBinding().originalTextTv.setTextColor(
                    ResourceUtils.getColor(
                        cn.pelrodor.ai.common.util.R.color.c5057F6
                    )
                )
                getBinding().coverImageTv.background = null
                getBinding().coverImageTv.setTextColor(
                    ResourceUtils.getColor(
                        if (DarkModeHelper.isDarkModel()) { cn.pelrodor.ai.common.util.R.color.white } else { cn.pelrodor.ai.common.util.R.color.c111111 }
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * Holds the player state the layout binds to; the millisecond values are the source, and the
     * Int and String views are derived from them with map.
     */
    class PodcastPlayerViewModel(podcastMediaData: PodcastMediaData) : BaseViewModel(), FlowAudioPlayer.Listener {
        val mediaData = podcastMediaData
        val titleLiveData = MutableLiveData(podcastMediaData.title)
        val totalPlaybackTime = MutableLiveData(0L)
        /**
         * Whole seconds by integer division, e.g. 125400 ms becomes 125.
         */
        val totalPlaybackTimeInt = totalPlaybackTime.map { (it / 1000).toInt() }
        val totalPlaybackTimeStr = totalPlaybackTime.map { TimeFormatter.format(it) }
        val currentPlaybackTime = MutableLiveData(0L)
        val currentPlaybackTimeInt = currentPlaybackTime.map { (it / 1000).toInt() }
        val currentPlaybackTimeStr = currentPlaybackTime.map { TimeFormatter.format(it) }
        /**
         * Seeded from the player so the first render matches its current state.
         */
        val isPlaying = MutableLiveData(FlowAudioPlayer.isPlaying())
        val textContentLiveData = MutableLiveData(podcastMediaData.textContent)
        val coverUrl = podcastMediaData.coverUrl
        val selectedTab: MutableLiveData<Tab> = MutableLiveData(Tab.CoverImage)

        /**
         * Set by the fragment's seek bar listener; while true the ticker skips position updates.
         */
        var userSeeking = false
        /**
         * Holds the most recently launched tick so onCleared can cancel it.
         */
        private var updateJob: Job? = null

        init {
            FlowAudioPlayer.addPlayerListener(this)
        }

        override fun onPlayerStart() {
            // 播放总时长
            totalPlaybackTime.value = FlowAudioPlayer.getDuration()
            currentPlaybackTime.value = FlowAudioPlayer.player.currentPosition
            // 正在播放
            if (FlowAudioPlayer.isPlaying()) {
                isPlaying.value = true
            }
            // 启动定时器
            this.updateCurrentPosition()
        }

        override fun onPlayerStop() {
        }

        override fun onPlayerPause() {
        }

        private fun updateCurrentPosition() {
            // Each tick launches a fresh coroutine that reads the position on the main dispatcher,
            // waits 200 ms and reschedules itself only while the player reports playing; once
            // playback stops the chain ends until the next onPlayerStart.
            updateJob = ResponseHelper.getScope(this).launch(DispatcherHolder.launchContext) {
                withContext(DispatcherHolder.main) {
                    if (!userSeeking) {
                        currentPlaybackTime.value = FlowAudioPlayer.player.currentPosition
                    }
                    delay(200)
                    if (FlowAudioPlayer.isPlaying()) {
                        updateCurrentPosition()
                    }
                }
            }
        }

        override fun onCleared() {
            super.onCleared()
            // Cancels the pending tick before unregistering so no position write or player
            // callback reaches a cleared view model.
            updateJob?.cancel()
            updateJob = null
            FlowAudioPlayer.removePlayerListener(this)
        }

        class ViewModelFactory(private val mediaData: PodcastMediaData) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PodcastPlayerViewModel(mediaData) as T
            }
        }
    }

    /**
     * Two tabs shown by the player, with CoverImage selected first both in the view model's
     * default and in onViewCreated.
     */
    enum class Tab {
        CoverImage, OriginalText
    }
}

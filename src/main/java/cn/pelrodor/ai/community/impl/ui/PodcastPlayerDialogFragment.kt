/*
 * Shows a bottom-anchored player dialog for one podcast item, passed in the arguments under
 * "podcast_media_data", with cover and original-text tabs, a seek bar and play-state tracking. The
 * nested view model registers itself in MediaPlayerManager's listener list. Its onPlaybackStarted
 * copies duration and position into LiveData and starts a 200 ms polling chain that feeds the
 * formatted time fields. onViewCreated sizes the content, wires the seek bar, fills the tabs and
 * the cover, then either resyncs with media already loaded or asks the manager to play it. The
 * stop callback and audio-focus losses only push isPlaying to false; onResume re-reads the flag
 * from the player.
 */
package cn.pelrodor.ai.community.impl.ui

import android.app.Activity
import android.app.Dialog
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.R
import com.bumptech.glide.Glide
import app.community.databinding.PodcastPlayerDialogBindingBase
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaPlayerManager
import app.threading.MainDispatchers

class PodcastPlayerDialogFragment : BaseDialogFragment(), MediaPlayerManager.PlaybackListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Posts to the main thread so the LiveData write, which must run there, happens safely
     * whatever thread calls this.
     */
    override fun onPlaybackStopped() {
        MainThread.post {
            viewModel.isPlayingLiveData.value = false
        }
    }

    enum class Tab {
        CoverImage, OriginalText
    }

    /**
     * Binds the inflated layout to the generated binding and hands it this fragment, the view
     * model and the view lifecycle owner, so its expressions can reach both and observe LiveData
     * only while the view exists.
     */
    override fun createAnimator(view: android.view.View): ViewBinding {
        return PodcastPlayerDialogBindingBase.bind(view).apply {
            this.setFragment(this@PodcastPlayerDialogFragment)
            this.setViewModel(this@PodcastPlayerDialogFragment.viewModel)
            this.lifecycleOwner = viewLifecycleOwner
        }
    }

    var onDismissCallback: (() -> Unit)? = null
    var progressSeekBar: SeekBar? = null

    override fun getLayoutId(): Int = R.layout.discover_podcast_player_layout

    override fun isDismissible(): Boolean {
        return false
    }

    override fun onPlaybackStarted() {
    }


    /**
     * Built lazily by the factory from the argument under "podcast_media_data"; the non-null cast
     * throws if that argument is missing, so callers must supply it.
     */
    val viewModel by viewModels<PodcastPlayerViewModel> {
        PodcastPlayerViewModel.PodcastPlayerViewModelFactory(
            arguments?.get("podcast_media_data") as PodcastMediaData
        )
    }

    override fun getTheme(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog_NoDim
    }

    /**
     * Keeps the base dialog and only swaps its window animation to the dialogAnim style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.run {
            windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        }

        return dialog
    }

    class PodcastPlayerViewModel(val mediaData: PodcastMediaData) : FragmentViewModel(),
        MediaPlayerManager.PlaybackListener {
        val titleLiveData = MutableLiveData(mediaData.title)
        val durationLiveData = MutableLiveData(0L)
        /**
         * Turns milliseconds into a zero-padded minutes:seconds label, e.g. 125000 ms gives 125 s
         * and "02:05"; minutes are not folded into hours, so 6000 s shows "100:00".
         */
        val durationText = durationLiveData.map {
            val seconds = it / 1000
            "%02d:%02d".format(seconds / 60, seconds % 60)
        }
        /**
         * Whole seconds, truncated, e.g. 1999 ms gives 1.
         */
        val durationSeconds = durationLiveData.map { (it / 1000).toInt() }
        /**
         * True while the user drags the seek bar; the polling loop skips position writes then, so
         * polled values do not overwrite positionLiveData mid-drag.
         */
        var isSeeking = false
        val positionLiveData = MutableLiveData(0L)
        val positionSeconds = positionLiveData.map { (it / 1000).toInt() }
        val positionText = positionLiveData.map {
            val seconds = it / 1000
            "%02d:%02d".format(seconds / 60, seconds % 60)
        }
        /**
         * Holds only the most recently scheduled poll; each tick replaces it with its successor.
         */
        var positionJob: Job? = null
        /**
         * Seeded from the player's live state so the dialog shows play status before any callback
         * arrives.
         */
        val isPlayingLiveData = MutableLiveData(MediaPlayerManager.player.isPlaying)
        val textContentLiveData = MutableLiveData(mediaData.textContent)
        val coverUrl = mediaData.coverUrl
        val selectedTab = MutableLiveData(Tab.CoverImage)

        /**
         * Registers with MediaPlayerManager once, guarding against duplicates; onCleared removes
         * it again.
         */
        init {
            val listener = this
            MediaPlayerManager.run {
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
            }
        }

        override fun onPlaybackStopped() {

        }

        /**
         * Snapshots duration and position from the shared player, raises the playing flag only
         * when the player confirms it (it never lowers it here), and starts the position polling
         * chain.
         */
        override fun onPlaybackStarted() {
            val player = MediaPlayerManager.player
            durationLiveData.value = player.duration
            positionLiveData.value = player.currentPosition
            if (player.isPlaying) {
                isPlayingLiveData.value = true
            }
            positionJob = updateCurrentPosition()
        }

        // Polls the playback position every 200 ms and reschedules itself while playing
        private fun updateCurrentPosition(): Job {
            // Launches on the IO dispatcher but switches at once to the main dispatcher, where
            // LiveData and the player are touched; the delay suspends without blocking. Each tick
            // schedules a new job only while still playing, so the chain stops by itself after a
            // pause; at five ticks a second the labels lag by at most about 200 ms.
            return viewModelScope.launch(MainDispatchers.ioDispatcher) {
                withContext(MainDispatchers.mainDispatcher) {
                    if (!isSeeking) {
                        val position = MediaPlayerManager.player.currentPosition
                        positionLiveData.value = position
                    }
                    delay(200)
                    if (MediaPlayerManager.player.isPlaying) {
                        positionJob = updateCurrentPosition()
                    }
                }
            }
        }

        /**
         * Cancels the latest poll job and unregisters, so the manager's listener list no longer
         * holds a cleared view model; viewModelScope cancellation also stops any pending tick.
         */
        override fun onCleared() {
            super.onCleared()
            positionJob?.cancel()
            positionJob = null
            MediaPlayerManager.listeners.remove(this)
        }

        /**
         * Needed because the view model takes the media data in its constructor; it ignores
         * modelClass and always builds a PodcastPlayerViewModel.
         */
        class PodcastPlayerViewModelFactory(private val mediaData: PodcastMediaData) :
            ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return PodcastPlayerViewModel(mediaData) as T
            }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // E.g. a 2400 px tall display gives 2160 px; the params object is edited in place and,
        // with WRAP_CONTENT set on the window in onStart, fixes the panel's height.
        val height = resources.displayMetrics.heightPixels
        val targetHeight = (height * 0.9f).toInt() // 90% of the screen height
        val layoutParams = view.layoutParams
        layoutParams.height = targetHeight
        progressSeekBar = view.findViewById(R.id.audioProgressBar)
        progressSeekBar?.max = MediaPlayerManager.player.duration.toInt()

        progressSeekBar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Remembers the last reported progress from any source, user or programmatic, since
            // onStopTrackingTouch receives no progress value.
            var progress = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this.progress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel.isSeeking = true
            }

            // Clears the seeking flag first so polling resumes, then seeks only when the released
            // value differs from the last polled whole second: released at 30 with position 30 s
            // does nothing, while released at 45 seeks to 45000 ms.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                viewModel.isSeeking = false
                val current = viewModel.positionSeconds.value ?: 0
                if (progress != current) {
                    progressSeekBar?.progress = progress
                    val seekPosition = progress * 1000L // convert to milliseconds
                    MediaPlayerManager.player.seekTo(seekPosition)
                }
            }
        })

        // Reads the argument again with a type check, so a missing or wrong value only hides the
        // text tab here.
        val text = arguments?.get("podcast_media_data")?.takeIf {
            it is PodcastMediaData
        }
            ?.let { it as PodcastMediaData }?.textContent
        if (text.isNullOrEmpty()) {
            (getBinding() as PodcastPlayerDialogBindingBase).tabOriginalText.setGone()
        } else {
            (getBinding() as PodcastPlayerDialogBindingBase).tabOriginalText.setVisible()
            (getBinding() as PodcastPlayerDialogBindingBase).textContentView.text = text
        }
        // The cover tab is always the initial selection, whether or not the text tab is shown.
        selectTab(Tab.CoverImage)


        // Glide rejects loads bound to a destroyed Activity, so a finishing or destroyed one is
        // replaced by the application context; any other context is used as is.
        val activity = (getBinding() as PodcastPlayerDialogBindingBase).coverImage.context
        val validActivity = if (activity is Activity && (activity.isDestroyed || activity.isFinishing)){
            activity.applicationContext
        } else {
            activity
        }

        Glide.with(validActivity)
            .load(viewModel.coverUrl)
            .placeholder(R.drawable.discover_article_cover_placeholder_img)
            .circleCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into((getBinding() as PodcastPlayerDialogBindingBase).coverImage)

        // If the manager already holds this item, only the view model is resynced, which starts
        // polling without restarting the audio; otherwise play is requested, and the view model's
        // registered onPlaybackStarted fills duration and position once the manager reports the
        // start.
        if (MediaPlayerManager.currentMedia == viewModel.mediaData.mediaData) {
            viewModel.onPlaybackStarted()
        } else {
            MediaPlayerManager.play(viewModel.mediaData.mediaData)
        }
    }

    /**
     * Records the choice in selectedTab and restyles both tabs, so one gets the selected
     * background and accent colour and the other no background and the dark text colour.
     */
    fun selectTab(tab: Tab) {
        viewModel.selectedTab.value = tab
        when (tab) {
            Tab.CoverImage -> {
                (getBinding() as PodcastPlayerDialogBindingBase).tabCover.apply {
                    this.background =
                        AppUtils.getDrawableById(R.drawable.podcast_player_selected_tab_bg)
                    this.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6))
                }
                (getBinding() as PodcastPlayerDialogBindingBase).tabOriginalText.apply {
                    this.background = null
                    this.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c111111))
                }
            }

            Tab.OriginalText -> {
                (getBinding() as PodcastPlayerDialogBindingBase).tabOriginalText.apply {
                    this.background =
                        AppUtils.getDrawableById(R.drawable.podcast_player_selected_tab_bg)
                    this.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6))
                }
                (getBinding() as PodcastPlayerDialogBindingBase).tabCover.apply {
                    this.background = null
                    this.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c111111))
                }
            }
        }
    }

    /**
     * Each of the three loss kinds pauses when playing and marks the view model not playing, so
     * ducking also pauses rather than lowering volume; gain events match no branch and nothing
     * resumes. runCatching swallows any exception from the pause or the LiveData write.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Pause
                if (MediaPlayerManager.player.isPlaying) {
                    runCatching {
                        MediaPlayerManager.pausePlayback()
                        viewModel.isPlayingLiveData.value = false
                    }
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (MediaPlayerManager.player.isPlaying) {
                    runCatching {
                        MediaPlayerManager.pausePlayback()
                        viewModel.isPlayingLiveData.value = false
                    }
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (MediaPlayerManager.player.isPlaying) {
                    runCatching {
                        MediaPlayerManager.pausePlayback()
                        viewModel.isPlayingLiveData.value = false
                    }
                }
            }
        }
    }

    /**
     * Resyncs the flag with the player, since playback may have changed while the dialog was not
     * in front.
     */
    override fun onResume() {
        super.onResume()
        viewModel.isPlayingLiveData.value = MediaPlayerManager.player.isPlaying
    }

    /**
     * Runs after super.onStart so the full-width size and bottom gravity apply to the window of
     * the shown dialog.
     */
    override fun onStart() {
        super.onStart()

        // Get the dialog's window and set layout parameters
        val dialog = dialog
        dialog?.window?.let { window ->
            // Set the width to match parent and height to wrap content
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Set the gravity to bottom
            window.setGravity(Gravity.BOTTOM)
        }
    }
}

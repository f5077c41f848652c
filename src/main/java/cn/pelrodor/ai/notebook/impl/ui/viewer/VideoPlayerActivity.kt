/*
 * Shows a video in a portrait layout with header and bottom panel, or in a landscape fullscreen
 * layout with its own header bar, and drives an ExoPlayer from either set of controls. Callers
 * open it through Starter.start, and onCreate reads back the same extras. The playing flag is the
 * shared state: togglePlayback flips it, sets playWhenReady and starts or stops the ticker. The
 * ticker, seekBy and the seek bars keep both progress bars and both time-label pairs in step.
 * Fullscreen changes swap view visibility, orientation and system bars, then re-fit the frame to
 * the parsed aspect ratio through updateLayoutAfterChange.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.LinearLayout


import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.notebook.impl.R


import app.databinding2.VideoPlayerBinding
import app.core.AppHolder
import app.core.LifecycleCallbacks
import app.ui.base.BaseActivity
import android.view.WindowInsetsController
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.notebook.impl.ui.InsetsPaddingListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * Plays a notebook video with a portrait and a fullscreen set of controls,
 * seeking and playback speed cycling.
 */
class VideoPlayerActivity : BaseActivity(), LifecycleCallbacks {

    companion object Starter {
        /**
         * Packs the arguments into the extras that onCreate reads. A null kind makes onCreate fall
         * back to "video", and an empty aspectRatio falls back to 16:9.
         */
        fun start(
            context: Context,
            title: String,
            videoUrl: String,
            notebookName: String = "",
            kind: String?,
            creationId: String,
            aspectRatio: String = ""
        ) {
            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("video_title", title)
                putExtra("video_url", videoUrl)
                putExtra("notebook_name", notebookName)
                putExtra("video_kind", kind)
                putExtra("creation_id", creationId)
                putExtra("aspect_ratio", aspectRatio)
            }
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun formatTime(seconds: Int): String {
            // Minutes are not wrapped into hours, so 125 gives "2:05" and 3725 gives "62:05".
            val m = seconds / 60
            val s = seconds % 60
            return "$m:${s.toString().padStart(2, '0')}"
        }
    }

    lateinit var binding: VideoPlayerBinding
    /**
     * Stays null when no URL was passed; seekBy and the ticker then do nothing.
     */
    var player: ExoPlayer? = null

    /**
     * Tracks the state the UI asked for, not the player's reported state; togglePlayback is the
     * only method that flips it.
     */
    var playing = false
    var fullscreen = false
    var durationMs: Long = 0L
    /**
     * Index into speeds; updateSpeedText reads it.
     */
    var speedIndex = 0
    /**
     * Portrait height of the video wrapper, captured in onCreate so exitFullscreen can restore it
     * after fullscreen sets it to 0.
     */
    var originalHeight = 0
    val handler = Handler(Looper.getMainLooper())

    /** Ticks the controls' progress while playing (ExoPlayer owns the real timeline). */
    val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            // durationMs stays 0 until it is assigned, and the floor of 1 keeps the division below
            // from dividing by zero.
            val d = durationMs.coerceAtLeast(1L)
            val pos = p.currentPosition
            updateTimeLabels(pos)
            // Position scaled to thousandths of the duration, e.g. 30000 ms of 120000 ms gives
            // 250.
            val progress = (pos * 1000 / d).toInt()
            binding.videoSeekBar.progress = progress
            binding.seekBarLarge.progress = progress
            handler.postDelayed(this, 250)
        }
    }

    var aspectRatio = 16f / 9f

    /** Fits the video frame into the wrapper at the current aspect ratio, centered,
     *  with side padding outside fullscreen. */
    fun updateVideoLayout() {
        val frame = binding.videoWrapper
        val frameWidth = frame.width
        val frameHeight = frame.height
        // Returns before the first layout, when the wrapper has no size yet.
        if (frameWidth <= 0 || frameHeight <= 0) return
        val density = resources.displayMetrics.density
        // Outside fullscreen, 16 dp comes off each side, e.g. 42 px per side at density 2.625.
        val pad = if (fullscreen) 0 else (16 * density).toInt()
        val availW = (frameWidth - pad * 2).coerceAtLeast(0)
        val availH = frameHeight
        val hFromWidth = (availW.toFloat() / aspectRatio).toInt()
        val playerW: Int
        val playerH: Int
        // Portrait example: a 1080x700 wrapper leaves 996 px of width, giving a height of 560 at
        // 16:9, which fits, so the frame is 996x560. Landscape example: at 2340x1080 the width
        // gives 1316, which is too tall, so the frame becomes 1920x1080 and is centered.
        if (hFromWidth > availH) {
            playerW = (availH.toFloat() * aspectRatio).toInt()
            playerH = availH
        } else {
            playerW = availW
            playerH = hFromWidth
        }
        val videoFrame = binding.videoFrame
        val lp = videoFrame.layoutParams as FrameLayout.LayoutParams
        lp.width = playerW
        lp.height = playerH
        lp.gravity = Gravity.CENTER
        lp.marginStart = 0
        lp.marginEnd = 0
        videoFrame.layoutParams = lp
    }

    /** Resizes the video frame once the wrapper has been laid out again. */
    fun updateLayoutAfterChange() {
        binding.videoWrapper.requestLayout()
        val frame = binding.videoWrapper
        // Re-fits at once only if the wrapper has a finished layout with no pass pending;
        // otherwise a one-shot listener waits for the next layout.
        if (frame.isLaidOut && !frame.isLayoutRequested) {
            updateVideoLayout()
        } else {
            frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, l: Int, t: Int, r: Int, b: Int,
                    oldL: Int, oldT: Int, oldR: Int, oldB: Int
                ) {
                    // Removed first so each call re-fits the frame once, not on every later
                    // layout.
                    v.removeOnLayoutChangeListener(this)
                    updateVideoLayout()
                }
            })
        }
    }

    fun exitFullscreen() {
        fullscreen = false
        // Locks portrait again, undoing the sensor-landscape request from toggleFullscreen.
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.headerDivider.visibility = View.VISIBLE
        binding.headerContainer.visibility = View.VISIBLE
        binding.portraitControls.visibility = View.VISIBLE
        binding.portraitSpacer.visibility = View.VISIBLE
        binding.bottomPanel.visibility = View.VISIBLE
        val lp = binding.videoWrapper.layoutParams as LinearLayout.LayoutParams
        // Weight 0 with the saved height returns the wrapper to its fixed portrait size.
        lp.height = originalHeight
        lp.weight = 0f
        binding.videoWrapper.layoutParams = lp
        binding.headerBar.visibility = View.GONE
        // API 30 and later use the insets controller; older versions use the deprecated flags,
        // which keep layout-fullscreen so content still draws behind the bars as set up in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        updateLayoutAfterChange()
    }

    fun toggleFullscreen() {
        if (fullscreen) {
            exitFullscreen()
        } else {
            fullscreen = true
            // Sensor landscape allows either landscape direction.
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            binding.headerDivider.visibility = View.GONE
            binding.headerContainer.visibility = View.GONE
            binding.portraitControls.visibility = View.GONE
            binding.portraitSpacer.visibility = View.GONE
            binding.bottomPanel.visibility = View.GONE
            val lp = binding.videoWrapper.layoutParams as LinearLayout.LayoutParams
            // Height 0 with weight 1 lets the wrapper take all remaining space in its LinearLayout
            // parent while the other panels are gone.
            lp.height = 0
            lp.weight = 1f
            lp.topMargin = 0
            binding.videoWrapper.layoutParams = lp
            binding.headerBar.visibility = View.VISIBLE
            binding.btnFullscreen.setImageResource(R.drawable.nb_ic_fullscreen_exit)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    // Hidden bars come back briefly when the user swipes from an edge.
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
            updateLayoutAfterChange()
        }
    }

    override fun onBackPressed() {
        // Back leaves fullscreen first; only a back press in portrait closes the activity.
        if (fullscreen) {
            exitFullscreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // The wrapper's size changes with the new configuration, so the frame is re-fitted after
        // its next layout.
        updateLayoutAfterChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read before any fullscreen change, so it holds the height from the inflated layout.
        originalHeight = binding.videoWrapper.layoutParams.height

        // Draw edge-to-edge; the top bar applies the window insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsListener = InsetsPaddingListener(2)
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerDivider, insetsListener)

        val title = intent.getStringExtra("video_title").orEmpty()
        binding.headerTitle.text = title
        binding.trackNameLarge.text = title
        binding.headerSubtitle.text = ""

        binding.btnBackIcon.setOnClickListener { finish() }
        binding.btnSkipBackIcon.setOnClickListener { seekBy(-10_000L) }
        binding.btnSkipForwardIcon.setOnClickListener { seekBy(10_000L) }
        binding.videoFrameContent.setOnClickListener { togglePlayback() }
        binding.btnPlayPauseIcon.setOnClickListener { togglePlayback() }
        binding.btnCloseIcon.setOnClickListener { finish() }
        binding.btnHeaderClose.setOnClickListener { finish() }
        // Wraps back to index 0 after the last speed, and sets the player to that speed.
        binding.btnSpeedIcon.setOnClickListener(VideoSpeedClickListener(this, 1))
        binding.btnVideoPlayPauseIcon.setOnClickListener { togglePlayback() }
        binding.btnVideoPlayPauseIcon.setColorFilter(resources.getColor(R.color.nb_viewer_dark_text, theme))
        binding.btnFullscreen.setOnClickListener { toggleFullscreen() }
        val fullscreenButton: View = binding.btnFullscreen
        (fullscreenButton.parent as? View)?.let { parent ->
            // Widens the button's touch area by 12 dp once the parent is laid out.
            parent.post {
                // The hit rect is in the parent's coordinates. The parent holds one TouchDelegate,
                // so this replaces any earlier one.
                val hit = android.graphics.Rect()
                fullscreenButton.getHitRect(hit)
                val extra = (12 * resources.displayMetrics.density).toInt()
                hit.inset(-extra, -extra)
                parent.touchDelegate = android.view.TouchDelegate(hit, fullscreenButton)
            }
        }

        // Portrait and fullscreen seek bars get separate listeners; the ticker and seekBy set both
        // bars to the same progress.
        binding.videoSeekBar.setOnSeekBarChangeListener(VideoSeekListener(this))
        binding.seekBarLarge.setOnSeekBarChangeListener(VideoSeekListenerCopy(this))

        updateSpeedText()
        updateTimeLabels(0)

        // The horse kind uses its own frame background.
        val kind = intent.getStringExtra("video_kind") ?: "video"
        val isHorseKind = kind == "horse"
        val playerBgRes = if (isHorseKind) R.drawable.nb_video_frame_horse_bg else R.drawable.nb_video_frame_bg
        binding.videoFrame.setBackgroundResource(playerBgRes)

        // "9:16" gives 0.5625 and "1.5" gives 1.5. An empty value, an unparsable value or a
        // non-positive part such as "0:9" or "4:" falls back to 16:9. With extra colons only the
        // first two parts are read.
        aspectRatio = intent.getStringExtra("aspect_ratio")?.trim()?.ifEmpty { null }?.let {
            if (it.contains(':')) {
                val parts = it.split(':')
                val w = parts[0].toFloatOrNull()
                val h = parts[1].toFloatOrNull()
                if (w != null && h != null && w > 0 && h > 0) w / h else null
            } else {
                it.toFloatOrNull()?.takeIf { v -> v > 0 }
            }
        } ?: (16f / 9f)
        val ratioCallback = Runnable { updateVideoLayout() }
        // Posted so it runs after the wrapper has been measured; an earlier call would return on
        // zero size.
        binding.videoWrapper.post(ratioCallback)

        val videoUrl = intent.getStringExtra("video_url").orEmpty()
        if (videoUrl.isNotEmpty()) {
            // The player exists only when a URL was passed; without one, the buttons still flip
            // the UI state but nothing plays.
            val exoPlayer = ExoPlayer.Builder(this).build()
            val surfaceView: SurfaceView = binding.videoSurface
            exoPlayer.setVideoSurfaceView(surfaceView)
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
            exoPlayer.prepare()
            exoPlayer.addListener(VideoPlayerListener(exoPlayer, this))
            player = exoPlayer
            // playing starts false, so this toggle starts playback and the ticker.
            togglePlayback()  // start playback
        }
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.add(this)
    }

    /**
     * Nothing resumes here, so a pause from stop stays until the user plays again.
     */
    override fun start2(lifecycleOwner: LifecycleOwner) {}

    override fun stop(lifecycleOwner: LifecycleOwner) {
        // Going through togglePlayback keeps the flag, icons and ticker in step with the paused
        // player.
        if (playing) { togglePlayback(); }
    }

    override fun onDestroy() {
        // The ticker is removed before release so it never reads a released player.
        handler.removeCallbacksAndMessages(null)
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.remove(this)
        player?.release()
        player = null
        super.onDestroy()
    }

    fun togglePlayback() {
        // Flipped first; every view and player update below reads the new value.
        playing = !playing
        binding.videoFrameContent.animate().alpha(if (playing) 0f else 1f).setDuration(200).start()
        val btnRes = if (playing) R.drawable.nb_ic_podcast_pause else R.drawable.nb_ic_podcast_play
        binding.btnPlayPauseIcon.setImageResource(btnRes)
        val largeBtnRes = if (playing) R.drawable.nb_ic_pause else R.drawable.nb_ic_play
        binding.btnVideoPlayPauseIcon.setImageResource(largeBtnRes)
        binding.btnVideoPlayPauseIcon.setColorFilter(resources.getColor(R.color.nb_viewer_dark_text, theme))
        player?.let { exoPlayer ->
            if (playing) {
                exoPlayer.playWhenReady = true
                // Clearing the handler before posting keeps only one ticker loop running when play
                // is pressed repeatedly.
                handler.removeCallbacksAndMessages(null); handler.post(ticker)
            } else {
                exoPlayer.playWhenReady = false
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    fun seekBy(deltaMs: Long) {
        val p = player ?: return
        val duration = durationMs.coerceAtLeast(1L)
        // The target is clamped to the media, e.g. at 5000 ms a 10 s skip back lands on 0. While
        // durationMs is still 0, the clamp caps every seek at 1 ms.
        val target = (p.currentPosition + deltaMs).coerceIn(0L, duration)
        p.seekTo(target)
        updateTimeLabels(target)
        val progress = (target * 1000 / duration).toInt()
        binding.videoSeekBar.progress = progress
        binding.seekBarLarge.progress = progress
    }

    fun updateTimeLabels(elapsedMs: Long) {
        // Integer division truncates, so 59999 ms shows as "0:59".
        val elapsedSeconds = (elapsedMs / 1000).toInt()
        val elapsed = formatTime(elapsedSeconds)
        val total = formatTime((durationMs / 1000).toInt())
        binding.videoTimeElapsed.text = elapsed
        binding.videoTimeTotal.text = total
        binding.timeElapsedLarge.text = elapsed
        binding.timeTotalLarge.text = total
    }

    fun updateSpeedText() {
        val spd = speeds[speedIndex]
        binding.trackInfo.text =
            if (spd == spd.toInt().toFloat()) "${spd.toInt()}倍" else "${spd}倍"
    }

    /**
     * The order sets the cycle from the speed button: 1, 1.25, 1.5, 2, 0.75, then back to 1 at
     * index 0.
     */
    val speeds = listOf(1f, 1.25f, 1.5f, 2f, 0.75f)
}

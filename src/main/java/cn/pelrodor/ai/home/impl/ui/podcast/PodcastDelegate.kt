/*
 * Turns a chat id into a playing podcast on the home page. It fetches the podcast's view first;
 * when no audio URL exists yet, it submits a generation job and polls the status, animating a
 * progress ring on a draggable floating ball. Once a URL arrives, the ball moves into a system
 * floating window built by FloatingWindowBuilder and MediaPlayerManager plays the media; a tap
 * toggles play and pause, and a long press opens the full player. The request, poll, touch and
 * player callbacks all share playingInfo, contentInfo, playJob and isLoading. bind must run before
 * playPodcast because every request launches in the bound view model's scope, while audio focus
 * loss and an InterruptPodcastPlaybackEvent both pause playback and swap the animation for the
 * play icon.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.common.ui.view.ProgressView
import cn.pelrodor.ai.common.ui.view.floating.enums.ShowPattern
import cn.pelrodor.ai.common.ui.view.floating.enums.SidePattern
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.LottieFile
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.LifecycleUtils
import androidx.fragment.app.FragmentManager
import community.DocKey
import org.greenrobot.eventbus.EventBus
import cn.pelrodor.ai.common.util.LottiePreloadUtil
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.fadeOut
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setOnSafeClickListener
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.api.model.PodcastContentBean
import cn.pelrodor.ai.home.impl.R as HomeR
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import com.airbnb.lottie.LottieAnimationView
import app.core.AppHolder
import app.binding.AudioFloatingViewBinding
import event.InterruptPodcastPlaybackEvent
import org.greenrobot.eventbus.Subscribe
import floatbuilder.FloatingWindowBuilder
import floatcallback.PermissionResultListener
import floatpermission.OverlayPermission
import floating2.ActivityTracker
import floatutils.DisplayUtils
import ui.floating.FloatWindowManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.AudioFocusHelper
import app.media.MediaPlayerManager
import org.greenrobot.eventbus.ThreadMode
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.widget.ConfirmBottomDialog.ConfirmBottomDialogFactory
import kotlin.math.abs
import kotlin.math.min

/**
 * Play podcast
 * 1> Check if there is permission for pop-up window.
 * 2> Judgment interface
 * 3> Pop up the floating ball page
 */
class PodcastDelegate : MediaPlayerManager.PlaybackListener, AudioManager.OnAudioFocusChangeListener, PodcastPlaybackListener {

    /**
     * Podcast currently requested or playing (id, url, title); togglePlayPause and the long press
     * read its url, and a failed view request sets it to null so nothing is playable.
     */
    private val playingInfo = MutableLiveData<PodcastInfoBean?>()

    /**
     * Cover and text for the current podcast, filled by fetchPodcastContent or merged from
     * onPodcastMediaReady; the long press copies it into the full player's data.
     */
    private val contentInfo = MutableLiveData<PodcastContentBean?>()

    /**
     * While false, showFloatingBall first pulls the in-page ball out of its container; it then
     * sets this to true. playPodcast with overlayGranted false sets it up front so the ball stays
     * in the page.
     */
    private var isCollapsed = false
    /**
     * These view references point into whichever layout is currently the ball: attachFloatingBall
     * fills them from the inflated page ball and bindFloatingWindow overwrites them with the
     * window's, so later state changes reach only the most recently bound layout.
     */
    private var iv_background: View? = null
    internal var progressTv: TextView? = null
    private var animationView: LottieAnimationView? = null
    internal var progressView: ProgressView? = null
    private var closeFloatingViewIv: ImageView? = null
    private var closeFloatingViewLeftIv: ImageView? = null
    internal var playAudioIv: ImageView? = null

    /** The playing animation under the name the home page's switchboard (DispatchAction) uses. */
    internal val audioPlayingAnimView: LottieAnimationView?
        get() = animationView
    /**
     * Set by bind; its viewModelScope owns the request and poll coroutines, so they stop when that
     * view model is cleared, and calling playPodcast before bind throws because the property is
     * lateinit.
     */
    lateinit var viewModel: HomeContainerFragment.HomeTabViewModel
    var container: FrameLayout? = null
    /**
     * Either the inflated in-page ball or, after bindFloatingWindow, the floating window's root
     * view; code that may run before either exists guards with isInitialized or runCatching.
     */
    internal lateinit var floatingBall: View
    private lateinit var binding: AudioFloatingViewBinding
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Generation progress in percent (0 to 100), set back to 0 when a poll ends or the ball is
     * hidden.
     */
    private val progressValue = MutableLiveData<Int>(0)

    /**
     * True from the start of playPodcast until a URL is found or generation fails; together with
     * currentChatId it drops a repeated request for the same chat while one is in flight.
     */
    private var isLoading = false

    /**
     * Quadrant the ball sits in; adjustCloseButtons uses it to pick the left or right close
     * button.
     */
    private var screenPos = ScreenPos.BOTTOM_RIGHT
    private var playJob: Job? = null
    private var currentChatId: String = ""
    /**
     * -1 means no press is in progress; the first ACTION_DOWN stamps it and ACTION_UP or
     * ACTION_CANCEL resets it.
     */
    private var touchDownTime: Long = -1L
    /**
     * Set by LongPressRunnable so the ACTION_UP that ends a long press does not also toggle
     * playback.
     */
    private var isLongPressed = false

    /**
     * Zero px, so snapping puts the ball flush against the screen sides.
     */
    private val edgeMargin = AndroidUtils.dpIntToPx(0)

    /**
     * Both screen dimensions are read once when the delegate is constructed, and the drag bounds
     * below keep those values.
     */
    private val screenWidth = ScreenUtils.screenWidth
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    private val minLeftMargin = edgeMargin
    /**
     * The 72 dp subtracted is taken as the ball's width: on a 1080 px wide screen at density 3 the
     * left margin stops at 1080 − 216 = 864.
     */
    private val maxLeftMargin = screenWidth - AndroidUtils.dpIntToPx(72) - edgeMargin
    /**
     * Drag keeps the ball 38 dp below the top and 174 dp above the bottom; a 2400 px tall screen
     * at density 3 gives a top range of 114 to 1878.
     */
    private val minTopMargin = AndroidUtils.dpIntToPx(38)
    private val maxTopMargin = screenHeight - AndroidUtils.dpIntToPx(174)

    /**
     * Both stay -1 until the first in-page drag ends; showFloatingBall then opens the window where
     * the ball last snapped instead of the default corner.
     */
    private var lastLeftMargin = -1
    private var lastTopMargin = -1

    /**
     * One shared instance so removeCallbacks can cancel the exact runnable posted on ACTION_DOWN.
     */
    private val longPressRunnable = LongPressRunnable(this)

    /**
     * Guards against registering twice, which greenrobot EventBus rejects with an exception;
     * cleanup leaves this registration in place, so a later bind skips it.
     */
    var eventBusRegistered = false

    private var fragmentManager: FragmentManager? = null

    /**
     * Binds the delegate to the home page: the view model whose scope runs the requests, the
     * lifecycle owner and the container the in-page ball is added to. The ball is attached and
     * the delegate registered on the event bus and with the player only once.
     */
    fun bind(
        fragmentManager: FragmentManager,
        viewModel: HomeContainerFragment.HomeTabViewModel,
        lifecycleOwner: LifecycleOwner,
        container: FrameLayout
    ) {
        this.fragmentManager = fragmentManager
        this.viewModel = viewModel
        this.lifecycleOwner = lifecycleOwner
        // Compared by identity: re-binding with the same container keeps the existing ball, and a
        // different container gets a freshly inflated one.
        if (this.container !== container) {
            this.container = container
            attachFloatingBall(container, lifecycleOwner)
        }
        // Membership check keeps a single entry for this delegate, so player callbacks do not fire
        // twice after a repeated bind.
        if (!MediaPlayerManager.listeners.contains(this)) {
            MediaPlayerManager.listeners.add(this)
        }
        if (!eventBusRegistered) {
            eventBusRegistered = true
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Undoes bind when the home page's view goes: the ball leaves its container and the player
     * stops reporting to this delegate.
     */
    fun cleanup() {
        // A ball shown in the floating window (bindFloatingWindow) stays there.
        if (::floatingBall.isInitialized && floatingBall.parent === container) {
            floatingBall.removeFromParent()
        }
        container = null
        lifecycleOwner = null
        MediaPlayerManager.listeners.remove(this)
    }

    /**
     * overlayGranted false keeps the ball inside the page instead of the floating window.
     */
    fun playPodcast(chatId: String, overlayGranted: Boolean) {
        // Set before the request so the later showFloatingBall skips pulling the ball out of its
        // container.
        isCollapsed = !overlayGranted
        // The ball can be shown right away only if attachFloatingBall has already inflated it.
        if (!overlayGranted && ::floatingBall.isInitialized) {
            floatingBall.setVisible()
        }
        playPodcast(chatId)
    }


    /**
     * Resolves a chat into audio: it fetches the view, plays at once if a URL exists, and
     * otherwise submits generation and hands off to the poll in getPodcastInfo.
     */
    fun playPodcast(chatId: String) {
        // A repeat for the same chat while loading is ignored; a different chat id cancels the
        // running job and starts over.
        if (isLoading && currentChatId == chatId) {
            return
        }

        isLoading = true
        playJob?.cancel()
        currentChatId = chatId

        // Progress text replaces the play icon and the playing animation while the request runs.
        playAudioIv.setGone()
        animationView.setGone()
        progressTv.setVisible()


        // Runs in the view model's scope, so cancelling playJob or clearing the view model stops
        // it; each network call further switches to MainDispatchers.ioDispatcher.
        playJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            try {
                val podcastInfo = withContext(MainDispatchers.ioDispatcher) {
                    PodcastRepository.fetchPodcastView(chatId)
                }
                // The content fetch is best effort: a missing id or missing data leaves
                // contentInfo as it was.
                val podcastDetailInfo = podcastInfo?.data
                if (podcastDetailInfo != null) {
                    podcastDetailInfo.id?.run {
                        val info = withContext(MainDispatchers.ioDispatcher) {
                            PodcastRepository.fetchPodcastContent(this@run)
                        }
                        info?.data?.let {
                            contentInfo.postOrSetValue(it)
                        }
                    }
                }
                // An existing URL means the podcast is already generated, so it plays without
                // submitting; view and player work is sent to the main thread.
                if (podcastInfo?.data?.url != null) {
                    playingInfo.postOrSetValue(podcastInfo.successData)
                    val podcastSuccessData = podcastInfo.successData
                    val id = podcastSuccessData.id!!
                    val url = podcastSuccessData.url!!
                    MainThread.runOnMainThread {
                        showFloatingBall()
                        MediaPlayerManager.play(MediaData(id, url))
                    }
                    isLoading = false
                    return@launch
                }

                // No URL yet, so a generation job is submitted; a failed submission shows a toast,
                // ends loading and leaves the ball as it is.
                val res = PodcastRepository.submitPodcast(chatId)
                if (!res.isSuccess()) {
                    ToastUtils.showToast(R.string.podcast_generate_failed)
                    isLoading = false
                    return@launch
                }

                // Resets the label to 0% on the main thread before polling begins.
                withContext(MainDispatchers.mainDispatcher) {
                    progressTv?.text = AppUtils.getStringFormatted(R.string.podcast_generate_progress, 0)
                    progressTv.setVisible()
                    animationView.setGone()
                    playAudioIv.setGone()
                }
                // getPodcastInfo cancels this coroutine, which is still playJob, and stores the
                // poll as the new playJob; nothing after this call suspends, so the outer job
                // simply ends.
                getPodcastInfo(chatId = chatId) {
                    it?.let {
                        val id = it.id!!
                        // A result without a URL plays nothing.
                        val url = it.url ?: return@let
                        MainThread.runOnMainThread {
                            showFloatingBall()
                            MediaPlayerManager.play(MediaData(id, url))
                        }
                        // Content for the freshly generated podcast is fetched in its own
                        // coroutine, not tracked by playJob, so hiding the ball does not stop it.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            val contentResp = withContext(MainDispatchers.ioDispatcher) {
                                PodcastRepository.fetchPodcastContent(id)
                            }
                            contentResp?.data?.let { content ->
                                contentInfo.postOrSetValue(content)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled job ends as cancelled instead of showing
                // the failure toast.
                if (e is CancellationException) throw e
                isLoading = false
                MainThread.runOnMainThread {
                    // runCatching covers a floatingBall that was never inflated.
                    runCatching {
                        if (floatingBall.isVisible) {
                            floatingBall.fadeOut(250L)
                        }
                    }
                }
                ToastUtils.showToast(R.string.podcast_generate_failed)
            }
        }
    }

    /**
     * Polls the generation status for chatId, one round per call, until a URL appears or the
     * status is SUCCESS or FAIL; each round replaces playJob, so only one poll runs at a time.
     * callback receives the podcast once it is playable.
     */
    private fun getPodcastInfo(
        chatId: String,
        callback: (PodcastInfoBean) -> Unit
    ) {
        playJob?.cancel()
        playJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            val res = withContext(
                MainDispatchers.ioDispatcher
            ) {
                PodcastRepository.fetchPodcastView(chatId)
            }

            // The rest runs on the main thread because it updates views; the delay before the next
            // round suspends here without blocking that thread.
            withContext(MainDispatchers.mainDispatcher) {
                // A failed request ends polling: it clears playingInfo, fades the ball, dismisses
                // any floating window and posts a ring reset.
                if (!res.isSuccess()) {
                    isLoading = false
                    playingInfo.postOrSetValue(null)
                    floatingBall.takeIf { it.isVisible }?.fadeOut(250L)
                    FloatWindowManager.dismiss()
                    MainThread.mainHandler.post {
                        progressView?.setProgress(0)
                    }
                    return@withContext
                }

                val podcastInfo = res.successData
                val status = podcastInfo.getStatus()
                val url = podcastInfo.url
                playingInfo.postOrSetValue(podcastInfo)

                // Progress arrives as a fraction from 0 to 1; for example, 0.42 becomes 42
                // percent.
                val currentProgress = podcastInfo.progress ?: 0f
                val currentProgressPer = (currentProgress * 100).toInt()

                // default 5 seconds
                val estimatedDuration = podcastInfo.estimatedProgressChangeDuration ?: 5L

                // In milliseconds, this is both the ring animation length and the wait before the
                // next poll.
                val duration = estimatedDuration * 1000

                progressView?.run {
                    val from = swipeAngle
                    // Percent to sweep angle, capped at a full circle: 42% gives 151.2°, and 120%
                    // gives 360°.
                    val to = min(currentProgressPer.toFloat() / 100 * 360, 360F)
                    swipeAngle = to
                    animator?.cancel()

                    // The ring takes exactly one poll interval to reach the new angle, so it
                    // arrives as the next status is requested; any earlier animator was cancelled
                    // above so two animations never drive swipeAngle together.
                    val animator = ValueAnimator.ofFloat(from, to).apply {
                        this.duration = duration

                        // Decelerate gradually toward the target progress
                        interpolator = DecelerateInterpolator()
                        addUpdateListener {
                            this@run.swipeAngle = it.animatedValue as Float
                            this@run.invalidate()
                        }
                    }
                    animator.start()
                    this.animator = animator
                }

                // Update progress state
                progressValue.postOrSetValue(currentProgressPer)
                progressTv?.text = AppUtils.getStringFormatted(R.string.podcast_generate_progress, currentProgressPer)

                // A URL ends the poll whatever the status says.
                if (!url.isNullOrEmpty()) {
                    callback.invoke(podcastInfo)
                    progressValue.postOrSetValue(0)
                    isLoading = false
                    return@withContext
                }

                // Without a URL, the status decides whether to play, give up or keep polling.
                when (status) {
                    // Task successful, stop polling
                    PodcastStatus.SUCCESS -> {
                        isLoading = false
                        progressValue.postOrSetValue(0)
                        callback.invoke(podcastInfo)
                    }

                    // Task failed, stop polling
                    PodcastStatus.FAIL -> {
                        ToastUtils.showToast(R.string.podcast_generate_failed)
                        isLoading = false
                        progressValue.postOrSetValue(0)
                        floatingBall.fadeOut(endAction = {
                            floatingBall.setGone()
                        })
                        MainThread.mainHandler.post {
                            progressView?.setProgress(0)
                        }
                    }

                    // Task still in progress, continue polling after delay
                    else -> {
                        // Waits one interval, then calls itself; that call cancels this coroutine
                        // (the current playJob) and launches the next round.
                        delay(duration)
                        getPodcastInfo(chatId, callback)
                    }
                }
            }
        }
    }

    /**
     * Player callbacks may arrive off the main thread, so teardown is moved there.
     */
    override fun onPlaybackStopped() {
        MainThread.runOnMainThread {
           onPodcastDismissed()
        }
    }

    /**
     * runCatching covers a ball that was never inflated; the window is dismissed first, then the
     * ball fades and is removed from layout.
     */
    override fun onPodcastDismissed() {
        runCatching {
            FloatWindowManager.dismiss()
            floatingBall.fadeOut(endAction = {
                floatingBall.setGone()
            })
        }
    }

    override fun onPlaybackStarted() {

    }

    /**
     * Receives media prepared elsewhere: it replaces playingInfo, merges cover and text into the
     * existing content, stops any poll and plays only once overlay permission is granted. A denial
     * tears down the ball.
     */
    override fun onPodcastMediaReady(podcastMediaData: PodcastMediaData?) {
        podcastMediaData?.let {
            playingInfo.postOrSetValue(PodcastInfoBean(id = it.id, url = it.mediaData.mediaUrl, title = it.title))

            // With no content yet, a default bean is used so copy keeps its other fields at their
            // defaults.
            val value = contentInfo.value?: PodcastContentBean()
            val newContentInfo = value.copy(coverUrl = it.coverUrl, textContent = it.textContent)
            contentInfo.postOrSetValue(newContentInfo)
        }
        playJob?.cancel()
        isLoading = false
        checkOverlayPermission(
            onGranted = {
                showFloatingBall()
                podcastMediaData?.let { MediaPlayerManager.play(it.mediaData) }
            },
            onDenied = {
                onPodcastDismissed()
            }
        )
    }

    /**
     * Does nothing without a URL. With no media loaded in the player it starts the podcast again
     * from its URL; otherwise it pauses or resumes the current player and swaps the icon and the
     * animation.
     */
    private fun togglePlayPause() {
        val podcastInfo = playingInfo.value
        podcastInfo?.url?.let { url ->
            if (MediaPlayerManager.currentMedia == null && playingInfo.value != null) {
                val id = playingInfo.value?.id ?: ""
                MainThread.runOnMainThread {
                    showFloatingBall()
                    MediaPlayerManager.play(MediaData(id, url))
                }
            } else {
                val player = MediaPlayerManager.player
                if (player.isPlaying) {
                    MediaPlayerManager.pausePlayback()
                    animationView.setGone()
                    playAudioIv.setVisible()
                } else {
                    // The playing animation is loaded before being shown; audio focus is requested
                    // before resuming so onAudioFocusChange can pause on a later loss.
                    animationView?.let { LottiePreloadUtil.load(it, LottieFile.PODCAST_PLAYING_ANIM) }
                    animationView.setVisible()
                    playAudioIv.setGone()
                    AudioFocusHelper.requestFocus()
                    player.playWhenReady = true
                }
            }
        }
    }

    /**
     * Close action for the in-page ball: it fades the ball, cancels any request or poll, resets
     * progress and stops the player.
     */
    internal fun hideFloatingBall() {
        floatingBall.fadeOut(endAction = {
            floatingBall.setGone()
        })
        playJob?.cancel()
        progressValue.postOrSetValue(0)
        MediaPlayerManager.player.stop()
        MediaPlayerManager.stopPlayback()
    }


    /**
     * Inflates the ball with no parent and adds it to the container with wrap-content params; it
     * starts hidden at the bottom-right, and those same params are later moved by the drag
     * listener.
     */
    fun attachFloatingBall(container: FrameLayout, lifecycleOwner: LifecycleOwner?) {
        val inflater = LayoutInflater.from(container.context)
        floatingBall =
            inflater.inflate(HomeR.layout.podcast_floating_ball_layout, null)
        val floatingBallBinding = AudioFloatingViewBinding.bind(floatingBall)
        floatingBallBinding.lifecycleOwner = lifecycleOwner
        binding = floatingBallBinding
        animationView = floatingBallBinding.animationView
        iv_background = binding.backgroundView
        closeFloatingViewIv = binding.closeButton
        closeFloatingViewLeftIv = binding.closeLeftButton
        playAudioIv = binding.playButton
        progressTv = binding.progressText
        progressView = binding.progressView
        // Set ID
        floatingBall.id = View.generateViewId()

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        floatingBall.setGone()
        container.addView(floatingBall, layoutParams)

        // Registers for audio focus changes once per delegate; the lifecycle hook that stops
        // playback on destroy is installed only with that first registration.
        if (!AudioFocusHelper.listeners.contains(this)) {
            AudioFocusHelper.listeners.add(this)
            lifecycleOwner?.let {
                LifecycleUtils.runOnDestroy(it) {
                    MediaPlayerManager.stopPlayback()
                }
            }
        }

        // Initial position
        floatingBall.measure(0, 0)
        // initial left margin
        layoutParams.leftMargin = screenWidth - edgeMargin - AndroidUtils.dpIntToPx(72)
        // Starts at the lowest allowed position.
        layoutParams.topMargin = maxTopMargin
        // Laid out by hand right away so left and top are valid before the first layout pass; the
        // drag listener reads them to find the quadrant.
        floatingBall.layout(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.leftMargin + floatingBall.width,
            layoutParams.topMargin + floatingBall.height
        )

        // Close buttons hide the floating ball
        closeFloatingViewIv?.let {
            // In-page close buttons hide the ball and also stop playback.
            setOnSafeClickListener(it) { hideFloatingBall() }
        }

        closeFloatingViewLeftIv?.let {
            setOnSafeClickListener(it) { hideFloatingBall() }
        }

        // Touch sliding logic
        iv_background?.setOnTouchListener(FloatingBallTouchListener(layoutParams, this))
    }

    /**
     * The floating window's layout becomes the ball once the window is built: the playing state is
     * shown on it from then on, and its close buttons stop the podcast and take the window away
     * (PodcastDelegateStopClick).
     */
    fun bindFloatingWindow(view: View) {
        // From here on the window view is the ball, so later state changes and quadrant checks act
        // on it.
        floatingBall = view
        val windowBinding = AudioFloatingViewBinding.bind(view)
        windowBinding.lifecycleOwner = lifecycleOwner
        binding = windowBinding
        animationView = windowBinding.animationView
        iv_background = windowBinding.backgroundView
        closeFloatingViewIv = windowBinding.closeButton
        closeFloatingViewLeftIv = windowBinding.closeLeftButton
        playAudioIv = windowBinding.playButton
        progressTv = windowBinding.progressText
        progressView = windowBinding.progressView
        closeFloatingViewIv?.let { setOnSafeClickListener(it, PodcastDelegateStopClick(this)) }
        closeFloatingViewLeftIv?.let { setOnSafeClickListener(it, PodcastDelegateStopClick(this)) }
        // Shows the close button that matches the current quadrant right away.
        adjustCloseButtons()
    }

    /**
     * Moves the ball into a system floating window. The in-page ball is removed only on the first
     * call from page mode; the start position is the last snap point or a default above the play
     * bar; the window gets its own tap and drag handling.
     */
    private fun showFloatingBall() {

        if (!isCollapsed) {
            if (::floatingBall.isInitialized) {
                floatingBall.removeFromParent()
            }
        }
        isCollapsed = true

        val closeBtnBottomMargin = AndroidUtils.dpIntToPx(48)
        val statusBarHeight = AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication)
        val bottomMargin = AndroidUtils.dpIntToPx(15)
        val audioPlayBarHeight = AndroidUtils.dpIntToPx(48)
        // Default top margin, above the play bar
        val defaultTopMargin =
            screenHeight - statusBarHeight - bottomMargin - audioPlayBarHeight - closeBtnBottomMargin
        // Falls back to the right edge, 72 dp in, until the ball has been dragged in the page.
        val newLeftMargin =
            if (lastLeftMargin < 0) screenWidth - edgeMargin - AndroidUtils.dpIntToPx(72) else lastLeftMargin
        val newTopMargin = if (lastTopMargin < 0) defaultTopMargin else lastTopMargin

        val app = AppHolder.getInstance() as FlowApplication
        // Prefer the current foreground activity, fall back to the application
        val context: Context = ActivityTracker.currentActivity?.get() ?: app
        // The window shows only while the app is in the foreground and is bounded to the full
        // width and the band from minTopMargin down to defaultTopMargin.
        FloatingWindowBuilder(context)
            .sidePattern(SidePattern.RESULT_HORIZONTAL)
            .showPattern(ShowPattern.FOREGROUND)
            .offset(newLeftMargin to newTopMargin)
            .setScreenBoundary(
                0,
                minTopMargin,
                DisplayUtils.getScreenWidth(context),
                defaultTopMargin
            )
            .setExtra(null)
            .setLayoutId(HomeR.layout.podcast_floating_ball_layout)
            .setController(PodcastDelegateHolder(this))
            .setCallbacks {
                // Touch state shared by this window's callbacks, kept apart from the in-page
                // listener's.
                var downX = 0f
                var downY = 0f
                var isMoved = false
                // A touch without movement toggles playback
                onTouch { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.rawX
                            downY = event.rawY
                            isMoved = false
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Moving more than 20 px on either axis turns the gesture into a drag,
                            // so the following ACTION_UP does not toggle.
                            if (abs(event.rawX - downX) > 20 || abs(event.rawY - downY) > 20) {
                                isMoved = true
                            }
                        }

                        MotionEvent.ACTION_UP -> {
                            if (!isMoved) {
                                togglePlayPause()
                            }
                        }
                    }
                }
                // After a drag, the quadrant is taken from the ball's centre: a centre at y 700 on
                // a 2400 px screen counts as the upper half.
                onDragEnd {
                    val location = IntArray(2)
                    floatingBall.getLocationOnScreen(location)
                    val isUpperHalf = location[1] + floatingBall.height / 2 < screenHeight / 2
                    val isLeftSide = location[0] + floatingBall.width / 2 < screenWidth / 2
                    screenPos = if (isUpperHalf) {
                        if (isLeftSide) ScreenPos.TOP_LEFT else ScreenPos.TOP_RIGHT
                    } else {
                        if (isLeftSide) ScreenPos.BOTTOM_LEFT else ScreenPos.BOTTOM_RIGHT
                    }
                    adjustCloseButtons()
                }
            }
            .build()
    }

    /**
     * Left-half positions show the left close button and hide the right one; all other positions
     * do the reverse. screenPos is updated by the in-container touch listener's move handling
     * and by the floating window's drag end.
     */
    private fun adjustCloseButtons() {
        // Buttons are looked up by id in the current ball rather than through the cached fields,
        // so this works for both the page layout and the window layout.
        val btnCloseLeft = floatingBall.findViewById<View>(HomeR.id.closeFloatingViewLeftIv)
        val btnCloseRight = floatingBall.findViewById<View>(HomeR.id.closeFloatingViewIv)
        when (screenPos) {
            ScreenPos.TOP_LEFT, ScreenPos.BOTTOM_LEFT -> {
                btnCloseLeft.setVisible()
                btnCloseRight.setGone()
            }

            else -> {
                btnCloseLeft.setGone()
                btnCloseRight.setVisible()
            }
        }
    }

    /**
     * Playing: clears the progress ring and text and shows the animation. Paused or stopped: shows
     * the play icon instead.
     */
    private fun updatePlayState() {
        val isPlaying = MediaPlayerManager.player.isPlaying
        if (isPlaying) {
            progressView?.setProgress(0)
            progressTv.setGone()
            animationView?.let { LottiePreloadUtil.load(it, LottieFile.PODCAST_PLAYING_ANIM) }
            animationView.setVisible()
            playAudioIv.setGone()
        } else {
            playAudioIv.setVisible()
            animationView.setGone()
        }
    }

    /**
     * Any kind of focus loss pauses playback; regaining focus does not resume it.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (MediaPlayerManager.player.isPlaying) {
                    // runCatching covers views that may not be inflated.
                    runCatching {
                        MediaPlayerManager.pausePlayback()
                        animationView.setGone()
                        playAudioIv.setVisible()
                    }
                }
            }
        }
    }

    /**
     * Adapts the overlay permission result to the two lambdas passed to checkOverlayPermission.
     */
    class PermissionResultCallback(
        private val onGranted: () -> Unit,
        private val onDenied: () -> Unit
    ) : PermissionResultListener {
        override fun onPermissionResult(granted: Boolean) {
            if (granted) onGranted() else onDenied()
        }
    }

    /**
     * Drag handling for the in-page ball. Down records the starting margins and arms the long
     * press. A move beyond 20 px drags within the clamped bounds. Up toggles playback on a tap and
     * snaps the ball to the nearer side.
     */
    private inner class FloatingBallTouchListener(
        private val params: FrameLayout.LayoutParams,
        private val host: PodcastDelegate
    ) : View.OnTouchListener {
        private var dX = 0f
        private var dY = 0f
        private var rawX = 0f
        private var rawY = 0f
        private var isClick = true

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Starting margins, not touch offsets: the new margin is the start plus the
                    // finger's travel, so a start of 864 with the finger moved −300 gives 564.
                    dX = params.leftMargin.toFloat()
                    dY = params.topMargin.toFloat()
                    rawX = event.rawX
                    rawY = event.rawY
                    isClick = true

                    // record touchDownTime
                    if (touchDownTime == -1L) {
                        touchDownTime = System.currentTimeMillis()
                    }
                    // Start long press detection
                    isLongPressed = false
                    MainThread.mainHandler.removeCallbacks(longPressRunnable)
                    // A press held for 800 ms fires LongPressRunnable unless a drag cancels it
                    // first.
                    MainThread.mainHandler.postDelayed(longPressRunnable, 800)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Calculate movement offset
                    val offsetX = event.rawX - rawX
                    val offsetY = event.rawY - rawY

                    // Update click flag
                    if (abs(offsetX) > 20 || abs(offsetY) > 20) {
                        isClick = false
                    }

                    // Determine position relative to screen center
                    val isUpperHalf = floatingBall.top < screenHeight / 2
                    val isLeftSide = floatingBall.left < screenWidth / 2

                    // Update screen position state
                    screenPos = if (isUpperHalf) {
                        if (isLeftSide) ScreenPos.TOP_LEFT else ScreenPos.TOP_RIGHT
                    } else {
                        if (isLeftSide) ScreenPos.BOTTOM_LEFT else ScreenPos.BOTTOM_RIGHT
                    }


                    // Below the threshold nothing moves and the long press stays pending.
                    if (isClick) {
                        return true
                    }
                    MainThread.mainHandler.removeCallbacks(longPressRunnable)

                    val newLeftMargin = (dX + offsetX).toInt()
                    val newTopMargin = (dY + offsetY).toInt()

                    // Clamp to bounds
                    val boundedLeft = newLeftMargin.coerceIn(minLeftMargin, maxLeftMargin)
                    val boundedTop = newTopMargin.coerceIn(minTopMargin, maxTopMargin)

                    params.leftMargin = boundedLeft
                    params.topMargin = boundedTop
                    floatingBall.layout(
                        params.leftMargin,
                        params.topMargin,
                        params.leftMargin + floatingBall.width,
                        params.topMargin + floatingBall.height
                    )
                    return true
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Handle click trigger
                    host.adjustCloseButtons()
                    // Toggles only on ACTION_UP with no drag and no long press; ACTION_CANCEL
                    // never toggles.
                    if (event.action == MotionEvent.ACTION_UP && isClick && !isLongPressed) {
                        host.togglePlayPause()
                    }
                    // Cancel long press callback
                    MainThread.mainHandler.removeCallbacks(longPressRunnable)
                    touchDownTime = -1

                    // ============================================
                    // Auto snap to screen edges
                    // ============================================
                    val currentLeftMargin = params.leftMargin
                    val screenCenter = screenWidth / 2

                    // Calculate target position (only X-axis snapping)
                    val targetLeftMargin = if (currentLeftMargin < screenCenter) {
                        edgeMargin // Snap to left edge
                    } else {
                        screenWidth - floatingBall.width - edgeMargin // Snap to right edge
                    }


                    // Saves the snapped position so showFloatingBall opens the window there.
                    this@PodcastDelegate.lastLeftMargin = targetLeftMargin
                    this@PodcastDelegate.lastTopMargin = params.topMargin
                    // Slides the margin over 120 ms; requestLayout makes the container apply each
                    // step from params.
                    ValueAnimator.ofInt(params.leftMargin, targetLeftMargin).apply {
                        interpolator = DecelerateInterpolator()
                        duration = 120
                        addUpdateListener { animator ->
                            params.leftMargin = animator.animatedValue as Int
                            floatingBall.requestLayout()
                        }
                    }.start()
                    return true
                }

                else -> return false
            }
        }
    }

    // Opens the full podcast player on long press
    private inner class LongPressRunnable(
        private val delegate: PodcastDelegate,
    ) : Runnable {
        /**
         * Runs only when a URL is known. It builds the media data from playingInfo and
         * contentInfo, dismisses the ball and opens the full player on the top FragmentActivity;
         * the callback passed in shows the ball again and plays that media.
         */
        override fun run() {
            delegate.isLongPressed = true
            val podcastInfo = delegate.playingInfo.value
            podcastInfo?.url?.let { url ->
                url.let {
                    val podcastId = delegate.playingInfo.value?.id ?: ""
                    val content = MediaData(podcastId, url)
                    val podcastMediaData = PodcastMediaData(
                        id = podcastId,
                        title = delegate.playingInfo.value?.title ?: "",
                        coverUrl = delegate.contentInfo.value?.coverUrl,
                        textContent = delegate.contentInfo.value?.textContent,
                        mediaData = content,
                    )

                    delegate.onPodcastDismissed()
                    (ActivityStack.getTopActivity() as? FragmentActivity)
                        ?.supportFragmentManager?.let {
                            ServiceRegistry.firstOf(DocKey::class.java)
                                .showPodcastPlayer({
                                    delegate.showFloatingBall()
                                    MediaPlayerManager.play(podcastMediaData.mediaData)
                                }, it, podcastMediaData)
                        }

                }
            }
        }
    }

    /**
     * Delivered on the main thread because it changes views; it pauses only while something is
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterruptPodcastPlaybackEvent(event: InterruptPodcastPlaybackEvent) {
        if (MediaPlayerManager.player.isPlaying) {
            runCatching {
                MediaPlayerManager.pausePlayback()
                animationView.setGone()
                playAudioIv.setVisible()
            }
        }
    }

    companion object {
        /**
         * Calls onGranted when the overlay permission is held. The permission dialog is offered at
         * most once, tracked by PodcastRepository.overlayPermissionRequested, and later calls go
         * straight to onDenied.
         */
        fun checkOverlayPermission(
            onGranted: () -> Unit,
            onDenied: () -> Unit
        ) {
            if (OverlayPermission.hasPermission(AppHolder.getInstance() as FlowApplication)) {
                onGranted()
                return
            }
            if (PodcastRepository.overlayPermissionRequested) {
                onDenied()
                return
            }
            PodcastRepository.overlayPermissionRequested = true
            // The flag is set before this check, so when the top activity is not a BaseActivity
            // neither callback runs now and the next call goes to onDenied.
            val topActivity = ActivityStack.getTopActivity() as? BaseActivity ?: return
            ConfirmBottomDialogFactory.newInstance(
                title = AppUtils.getStringFormatted(R.string.podcast_overlay_permission_title),
                content = AppUtils.getStringFormatted(R.string.podcast_overlay_permission_required),
                tag = "",
                yes = AppUtils.getStringFormatted(R.string.podcast_overlay_permission_go_to_setting),
                no = AppUtils.getStringFormatted(R.string.podcast_overlay_permission_cancel),
                onYes = {
                    OverlayPermission.requestPermission(
                        topActivity,
                        PermissionResultCallback(onGranted, onDenied)
                    )
                },
                onNo = {
                    onDenied()
                }
            )
            .showIfAbsent(topActivity, "PodcastDelegate", false)
        }
    }
}

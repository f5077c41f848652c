/*
 * Runs a home screen page that shows an auto-scrolling list of suggested questions, a greeting
 * image that changes with the hour, a logo, three avatars and a floating title view laid over the
 * root layout. The list starts from the stored recommendation or the configured items when the
 * view is built. Later non-empty recommendations flow through the hotItems LiveData into an
 * observer that fades the list out and refills it. Tapping an item sends the question, posts chat
 * events and sets a flag so that the next returned session id is logged once. A background
 * coroutine keeps the greeting image current, and the lifecycle and visibility callbacks stop and
 * restart auto-scrolling.
 */
package cn.pelrodor.ai.home.impl.ui

import adapter.HotItemAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import appconfig.HomeConfigService
import appevent.ChatPageEvent
import appevent.ChatStatusEvent
import appevent.InterruptPodcastPlaybackEvent
import appevent.RecommendClickEvent
import appevent.ReturnSessionIdEvent
import chat.ChatLauncher
import chatevent.ChatHintEvent
import chatevent.MessageSentEvent
import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.account.api.LoginCheck
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.toJson
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.config.api.model.HomeIcon
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.home.api.event.MessageSentFrom
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.attachment.preview.AttachmentPreviewItem
import cn.pelrodor.ai.home.impl.ui.input.ChatInputDelegate
import cn.pelrodor.ai.home.impl.ui.view.TitleFloatingView
import cn.pelrodor.ai.home.impl.viewmodel.MainDisplayViewModel
import cn.pelrodor.ai.logging.LogEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import configevent.ConfigEvent
import configevent.RecommendEvent
import databinding.MainDisplayFragmentBinding
import decoration.HotItemDecoration
import executor.AppExecutors
import hostui.ChatHost
import hostui.HomeChildPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.registry.ServiceRegistry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import phone.PhoneService
import rating.RatingService
import scrollconfig.ScrollSpeedConfig
import topevent.TopContainerVisibilityEvent
import upload.UploadTask
import webhost.WebViewHost
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Login requests are passed on to a LoginCheck bound to this fragment, and the HomeChildPage
 * callbacks that this page does not use are left empty.
 */
class MainDisplayFragment : BaseFragment(), HomeChildPage, ILoginAwareContext {

    private var adapter: HotItemAdapter? = null
    private var homeIcon: HomeIcon? = null
    private var titleFloatingView: TitleFloatingView? = null
    private var greetingJob: Job? = null
    /**
     * Set true by an item tap and cleared by onReturnSessionId, so only the first session id after
     * a tap is logged; initViews resets it for each new view.
     */
    private var awaitingSessionId = false
    private val loginCheck = LoginCheck()
    private val chatInputDelegate = ChatInputDelegate()
    /**
     * Starts empty and is only ever set to non-empty lists by onRecommendEvent; as a fragment
     * field it keeps its value when the view is rebuilt.
     */
    private val hotItems = MutableLiveData<List<HotItem>>(emptyList())
    override val viewModel: MainDisplayViewModel by viewModels()
    override val fullScreenEnabled = true
    /**
     * Holds the URL loaded at initViews, and refreshHomeIcon reloads the logo only when the
     * configured icon URL differs from it.
     */
    private var lastLogoUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.main_display_fragment
    }

    override fun createBinding(view: View): ViewBinding {
        // Binds the layout variables the XML uses and hides the debug view for every new binding.
        return MainDisplayFragmentBinding.bind(view).apply {
            this.view = this@MainDisplayFragment
            lifecycleOwner = this@MainDisplayFragment.viewLifecycleOwner
            viewModel = this@MainDisplayFragment.viewModel
            this.debug.visibility = View.GONE
        }
    }

    /**
     * The cast holds because createBinding is the method that builds this binding.
     */
    val binding: MainDisplayFragmentBinding
        get() = viewBinding as MainDisplayFragmentBinding

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Bound before any click handler can call doAfterLogin.
        loginCheck.bindFragment(this)
        // startGreetingTask cancels any running job first, so this call and the one in onResume
        // never leave two loops running.
        startGreetingTask()
        awaitingSessionId = false
        // Tap flow: log the query, mark that a session id is awaited, hide the chat hint, clear
        // the mode choice, then send the question through the parent's WebView when the parent is
        // a WebViewHost.
        adapter = HotItemAdapter { text ->
            LogEvent("guide_q_click", mutableMapOf("query" to text)).reportOnPage("home")
            awaitingSessionId = true
            EventBus.getDefault().post(ChatHintEvent(false))
            ModeHelper.modeCodeChoice = ""
            EventBus.getDefault().post(RecommendClickEvent())
            val host = parentFragment as? WebViewHost
            // In the completion lambda, the ChatHost and MessageSentEvent notices run at once, and
            // the chat page is shown 100 ms later.
            ChatLauncher.sendQuestion(this@MainDisplayFragment, text, host?.webView) {
                AppHandler.main.postDelayed({
                    (this@MainDisplayFragment.parentFragment as? WebViewHost)?.showChatPage(true)
                    val event = ChatPageEvent(true, true)
                    EventBus.getDefault().post(event)
                }, 100L)
                (parentFragment as? ChatHost)?.onMessageSent()
                val messageSentEvent = MessageSentEvent(MessageSentFrom.Recommendation)
                EventBus.getDefault().post(messageSentEvent)
            }
        }
        updateBannerBackground()
        val logoUrl = ServiceRegistry.firstOf(HomeConfigService::class.java).getLogoUrl()
        // With an empty URL the logo keeps whatever the layout sets, and lastLogoUrl stays empty.
        if (logoUrl.isNotEmpty()) {
            lastLogoUrl = logoUrl
            Glide.with(this).load(logoUrl)
                .placeholder(R.drawable.home_logo)
                .listener(LogoRequestListener(this))
                .into(binding.logo)
        }
        ServiceRegistry.firstOf(ScrollSpeedConfig::class.java).getOrObserve(viewLifecycleOwner, {
            binding.recyclerView?.setSpeed(scrollSpeed())
        }, true)

        // hotItems is a fragment field, so it outlives the view. When it already holds items, they
        // are shown directly, and the observer below handles later updates.
        val hotItemsData = hotItems.value
        // The scroll value is scaled by 300 per item, so 4 items give 1200, and the scroll-to-top
        // is posted so it runs after the list has been laid out.
        if (hotItemsData != null && hotItemsData.isNotEmpty()) {
            binding.recyclerView?.let { ViewUtils.fadeIn(it, 500L) }
            val hotItems = hotItemsData
            adapter?.items?.addAll(viewModel.pickRandomItems(hotItems, false))
            adapter?.notifyDataSetChanged()
            binding.recyclerView?.let { recyclerView ->
                val groupSize = hotItems.size
                try {
                    recyclerView.scroll = groupSize * 300
                    recyclerView.post { recyclerView.scrollToPosition(0) }
                } catch (e: Exception) {
                    // Ignore scroll errors
                }
            }
            // Records the full list that the observer and refreshHomeIcon compare against and pick
            // from.
            displayedItems = hotItems.toList()
        } else {
            // This branch runs only when no recommendation has arrived yet. It starts from the
            // configured items.
            val initialItems = ServiceRegistry.firstOf(HomeConfigService::class.java).getHotItems()
            // When no items are configured the adapter stays empty until a recommendation arrives.
            if (initialItems.isNotEmpty()) {
                binding.recyclerView?.let { ViewUtils.fadeIn(it, 500L) }
                displayedItems = initialItems
                adapter?.items?.addAll(viewModel.pickRandomItems(initialItems, false))
                adapter?.notifyDataSetChanged()
                binding.recyclerView?.let { recyclerView ->
                    val groupSize = initialItems.size
                    try {
                        recyclerView.scroll = groupSize * 300
                        recyclerView.post { recyclerView.scrollToPosition(0) }
                    } catch (e: Exception) {
                        // Ignore scroll errors
                    }
                }
            }
        }

            // Then observe for updates
            hotItems.observe(viewLifecycleOwner) { item ->
                if (item.toJson() != displayedItems.toJson()) {
                    // Lists are compared by their JSON text, so content equal to what is shown
                    // does not refresh. LiveData hands the current value to a new observer: the
                    // stored list matches displayedItems, and an initial empty list is dropped
                    // here.
                    item.takeIf { it.isNotEmpty() }?.let { updatedItems ->
                        displayedItems = updatedItems
                        // displayedItems is updated before the 250 ms delay, so a second update
                        // inside that window is compared against the newer list. The refill
                        // happens after the fade-out.
                        binding.recyclerView?.let { ViewUtils.fadeOut(it) }
                        AppHandler.main.postDelayed({
                            // Re-enable visibility and update the list
                            binding.recyclerView?.let { ViewUtils.animateIn(it, 500L) }
                            adapter?.items?.clear()
                            adapter?.items?.addAll(viewModel.pickRandomItems(updatedItems, false))
                            adapter?.notifyDataSetChanged()
                            binding.recyclerView?.let { recyclerView ->
                                val groupSize = updatedItems.size
                                try {
                                    recyclerView.scroll = groupSize * 300
                                    recyclerView.post { recyclerView.scrollToPosition(0) }
                                } catch (e: Exception) {
                                    // ignore scroll errors
                                }
                            }
                        }, 250L)
                    }
                }
            }

        // These runnables are queued, and the adapter is attached below before they run; the
        // second call to startAutoScroll comes 3 seconds after the first.
        binding.recyclerView?.let { autoScrollRecyclerView ->
            autoScrollRecyclerView.post { autoScrollRecyclerView.startAutoScroll(true) }
            val delayInMillis = 3000L
            autoScrollRecyclerView.postDelayed({ autoScrollRecyclerView.startAutoScroll(false) }, delayInMillis)
        }
        binding.recyclerView?.let { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(HotItemDecoration())
        }
        (parentFragment as? HomeChildPage)?.onHistoryClick(binding.historyButton) {
            titleFloatingView?.hideKeyboard(true)
            LogEvent("history_click").reportOnPage("home")
        }
        // The layout request is posted so it runs after the adapter and decoration changes in this
        // pass.
        AppHandler.main.post {
            binding.recyclerView?.requestLayout()
        }
        // The title view is only built when an activity is attached, and it is only added when
        // rootLayout exists.
        activity?.let { activity ->
            val floatingView = TitleFloatingView(activity) { mode ->
                (parentFragment as? HomeChildPage)?.onModeSelected(mode)
            }
            // ConstraintSet links views by id, so a generated id is needed before the connects
            // below can take effect.
            floatingView.id = ViewCompat.generateViewId()
            floatingView.setOnHideKeyboardListener {
                (parentFragment as? HomeChildPage)?.onTitleBarClosed()
            }
            titleFloatingView = floatingView
            binding.rootLayout?.let { container ->
                container.addView(titleFloatingView, ConstraintLayout.LayoutParams(-1, -1))
                ConstraintSet().also { constraintSet ->
                    constraintSet.clone(container)
                    constraintSet.connect(floatingView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    constraintSet.connect(floatingView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(floatingView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintSet.applyTo(container)
                }
            }
        }

        viewModel.getRandomAvatars { avatars ->
            val views = arrayOf<RoundCornerImageView>(binding.avatar1, binding.avatar2, binding.avatar3)
            val defaults = intArrayOf(
                R.drawable.rec_avatar_1,
                R.drawable.rec_avatar_2,
                R.drawable.rec_avatar_3,
            )
            // Only exactly three URLs are loaded, with each default used as its placeholder; any
            // other count, for example two, shows all three default images.
            if (avatars.size == 3) {
                avatars.forEachIndexed { index, url ->
                    if (index < views.size) {
                        val target = views[index]
                        Glide.with(this@MainDisplayFragment)
                            .load(url)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(defaults[index])
                            .into(target)
                    }
                }
            } else {
                views.forEachIndexed { index, avatar ->
                    avatar.setImageResource(defaults[index])
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The view is still present here, so auto-scroll and the greeting loop restart each time
        // the fragment returns to the foreground.
        binding.recyclerView?.startAutoScroll(false)
        startGreetingTask()
    }

    fun startGreetingTask() {
        greetingJob?.cancel()
        // A fresh scope on the background executor is not tied to the view lifecycle, so only
        // greetingJob cancellation, here or in onDestroy, stops the loop.
        greetingJob = CoroutineScope(AppExecutors.background.asCoroutineDispatcher()).launch {
            while (isActive) {
                val currentDate = Date(System.currentTimeMillis())
                // The "HH" pattern yields 00 to 23 in the default time zone, which maps straight
                // onto the ranges below.
                val hour = hourSdf.format(currentDate).toInt()

                val drawableRes = when (hour) {
                    in 5..11 -> R.drawable.greeting_morning   // 05:00-12:00 morning
                    in 12..13 -> R.drawable.greeting_noon    // 12:00-14:00 noon
                    in 14..17 -> R.drawable.greeting_afternoon  // 14:00-18:00 afternoon
                    in 18..23 -> R.drawable.greeting_evening    // 18:00-24:00 evening
                    else -> R.drawable.greeting_night      // 00:00-05:00 night
                }

                // Calculate delay: until next image change
                val calendar = Calendar.getInstance()
                // Worked case: at 13:40 the hour is 13, the noon image is shown, and the next
                // change is 14:00 today, about 20 minutes away.
                val nextChangeHour = when (hour) {
                    in 0..4 -> 5    // Night changes at 5am
                    in 5..11 -> 12  // Morning changes at 12pm
                    in 12..13 -> 14 // Noon changes at 2pm
                    in 14..17 -> 18 // Afternoon changes at 6pm
                    in 18..23 -> 24 // Evening changes at midnight
                    else -> hour + 1
                }

                // Clearing minutes, seconds and milliseconds makes the target an exact hour
                // boundary.
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                // Hour 24 is not a valid value on the same day, so it becomes midnight of the next
                // day; at 21:10 the wait runs to 00:00 tomorrow.
                if (nextChangeHour == 24) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, nextChangeHour)
                }

                greetingDelayMillis = calendar.timeInMillis - System.currentTimeMillis()
                // At minimum, delay 1 second
                if (greetingDelayMillis < 1000) {
                    greetingDelayMillis = 1000
                }

                // The image is set on the main thread, because the loop runs on a background
                // dispatcher.
                AppHandler.main.post {
                    binding.greeting.setImageResource(drawableRes)
                }
                delay(greetingDelayMillis)
            }
        }
    }

    /**
     * Written by the greeting coroutine on each pass; it holds the wait until the next image
     * change.
     */
    private var greetingDelayMillis = 1000L

    private val hourSdf = SimpleDateFormat("HH")

    /**
     * Empty until initViews or the observer fills it; refreshHomeIcon picks from it again on each
     * refresh.
     */
    private var displayedItems: List<HotItem> = emptyList()

    /**
     * Reloads the logo only if the configured icon is valid and its URL differs from the one
     * loaded at start, then refills the list from displayedItems whatever the result.
     */
    fun refreshHomeIcon() {
        if (ServiceRegistry.firstOf(HomeConfigService::class.java).isIconValid(homeIcon) && homeIcon?.url != lastLogoUrl) {
            Glide.with(this).load(homeIcon?.url)
                .placeholder(R.drawable.home_logo)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The banner background is applied again once the new logo is ready, with
                        // day or night resources chosen by the current mode.
                        updateBannerBackground()
                        // Returning false lets Glide go on to put the drawable into the ImageView.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                })
                .into(binding.logo)
        }
        // This step runs even when the logo branch is skipped, and it passes true to the picker,
        // where the view setup passes false.
        adapter?.items?.clear()
        adapter?.items?.addAll(viewModel.pickRandomItems(displayedItems, true))
        adapter?.notifyDataSetChanged()
    }

    fun updateBannerBackground() {
        // The night-mode flag chooses between the two sets of drawables for the three banner
        // pieces, and the layout request is posted after the change.
        if (FeatureFlagHelper.isNightMode()) {
            // Dark mode
            binding.bannerBgLeft.setBackgroundResource(R.drawable.home_banner_blur_night_bg_left)
            binding.bannerBgMiddle.setBackgroundResource(R.drawable.home_banner_blur_night_bg_middle)
            binding.bannerBgRight.setBackgroundResource(R.drawable.home_banner_blur_night_bg_right)
        } else {
            // Light mode
            binding.bannerBgLeft.setBackgroundResource(R.drawable.home_banner_blur_bg_left)
            binding.bannerBgMiddle.setBackgroundResource(R.drawable.home_banner_blur_bg_middle)
            binding.bannerBgRight.setBackgroundResource(R.drawable.home_banner_blur_bg_right)
        }
        AppHandler.main.post {
            binding.root.requestLayout()
        }
    }

    override fun doAfterLogin(block: (LoginData) -> Unit) {
        loginCheck.doAfterLogin(block)
    }

    override fun startLogin(forceLogin: Boolean, onLoginSuccess: (LoginData) -> Unit, onLoginFailed: (Int) -> Unit) {
        loginCheck.startLogin(forceLogin, onLoginSuccess, onLoginFailed)
    }

    override fun getLoginContext(): Context = loginCheck.getLoginContext()

    fun sendNewMessage(
        parentType: String?,
        content: String,
        files: List<AttachmentPreviewItem>?,
        uploads: List<UploadTask>?,
        onReady: ((JsonObject) -> Unit)?,
        webView: WebView?,
        successCallback: () -> Unit
    ) {
        // The input delegate is always called with the type "new", whatever parentType is passed
        // in.
        chatInputDelegate.sendText("new", content, files, uploads, onReady, webView, successCallback)
    }

    fun onCreditsDetailClick() {
        // The credits page opens only once login has succeeded, using the fragment's context at
        // that time.
        doAfterLogin {
            val accountService = ServiceRegistry.firstOf(AccountService::class.java)
            accountService.openCreditsDetail(requireContext())
        }
    }

    fun openPhone() {
        // Returns early when detached, so no events or login flow start for a fragment that is
        // gone.
        if (!isAdded) return
        val event = InterruptPodcastPlaybackEvent()
        EventBus.getDefault().post(event)
        doAfterLogin {
            // The host activity is read again after the one-second delay, because the fragment may
            // have left it in the meantime.
            AppHandler.main.postDelayed({
                val hostActivity = activity ?: return@postDelayed
                val phoneService = ServiceRegistry.firstOf(PhoneService::class.java)
                phoneService.openPhonePage(hostActivity, 0)
            }, 1000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatStopped(event: ChatStatusEvent) {
        if (event.status == "stop") {
            val answerCount = ServiceRegistry.firstOf(RatingService::class.java).getAnswerCount()
            val config = ServiceRegistry.firstOf(HomeConfigService::class.java).getConfig()
            // Falls back to 20 when the config or its rating section is null; for example, 20
            // answers with the default 20 shows the rating dialog.
            val answerNum = config?.rating?.answerNum ?: 20
            if (answerCount >= answerNum) {
                (activity as? BaseActivity)?.let {
                    ServiceRegistry.firstOf(RatingService::class.java).showRating(it, "0")
                }
            }
        }
    }

    /**
     * As a sticky subscriber it also gets the last posted config; it only stores the logo, which
     * refreshHomeIcon uses later.
     */
    @Subscribe(sticky = true)
    fun onConfig(e: ConfigEvent) {
        homeIcon = e.config?.logo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterruptPodcastPlaybackEvent(event: InterruptPodcastPlaybackEvent) {
        titleFloatingView?.hideKeyboard(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopContainerVisibilityUpdate(event: TopContainerVisibilityEvent) {
        if (event.visible) {
            ViewUtils.show(binding.topContainer)
        } else {
            ViewUtils.hide(binding.topContainer)
        }
    }

    /**
     * Sticky delivery replays the last recommendation, and the MAIN thread mode lets it set the
     * LiveData value directly; empty lists are dropped so the shown items stay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRecommendEvent(event: RecommendEvent) {
        val recommendItems = event.items
        if (recommendItems.isNotEmpty()) {
            hotItems.value = recommendItems
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSessionId(event: ReturnSessionIdEvent) {
        // Ignores session ids that do not follow an item tap, and clears the flag so one tap logs
        // at most once.
        if (!awaitingSessionId) return
        awaitingSessionId = false
        val params = mutableMapOf(
            "sessionId" to event.sessionId,
            "appCode" to ModeHelper.getDefaultMode().appCode,
            "type" to "text"
        )
        LogEvent("home_msg_send_success", params).report()
    }


    override fun onStop() {
        super.onStop()
        // Stops auto-scroll and drops its queued task and pending action; onResume starts it
        // again.
        binding.recyclerView?.let { autoScrollRecyclerView ->
            autoScrollRecyclerView.autoScrolling = false
            autoScrollRecyclerView.removeCallbacks(autoScrollRecyclerView.autoScrollTask)
            autoScrollRecyclerView.pendingAction = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The greeting loop is cancelled only here, so it keeps running while the fragment is
        // stopped.
        greetingJob?.cancel()
        greetingJob = null
    }

    override fun onVisibilityChanged(hidden: Boolean) {
        // Visibility changes from the parent take the same path as fragment hide and show.
        onHiddenChanged(hidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Exceptions here are swallowed, for example when the binding is read while no view
        // exists.
        try {
            if (hidden) {
                binding.recyclerView?.let { autoScrollRecyclerView ->
                    autoScrollRecyclerView.autoScrolling = false
                    autoScrollRecyclerView.removeCallbacks(autoScrollRecyclerView.autoScrollTask)
                    autoScrollRecyclerView.pendingAction = null
                }
                // Refreshing while hidden means the icon and items are already updated the next
                // time the page is shown.
                refreshHomeIcon()
            } else {
                binding.recyclerView?.let { autoScrollRecyclerView ->
                    autoScrollRecyclerView.post {
                        autoScrollRecyclerView.startAutoScroll(false)
                    }
                }

            }
        } catch (_: Exception) {
        }
    }

    override fun onTabReselected() {
    }

    override fun onTitleBarClosed() {
    }

    override fun onHistoryClick(imageView: ImageView, callback: () -> Unit) {
    }

    override fun onLoadingDone() {
    }

    override fun onPageHidden() {}
    override fun onPageShown() {}

    /**
     * Hides the keyboard of the floating title view when the page is dismissed.
     */
    override fun onDismissed() {
        titleFloatingView?.hideKeyboard(true)
    }

    override fun onModeSelected(mode: Any) {
    }

    override fun onNeedRefresh() {
        super.onNeedRefresh()
    }

    override fun refreshIfVisible() {
        // Only refresh if fragment is added and view is created
        if (isAdded && view != null && !isDetached) {
            try {
                refreshHomeIcon()
            } catch (_: Exception) {
                // Ignore refresh errors
            }
        }
    }

    override fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) {
            // Only a login hides the title view's keyboard here, with false as its argument; a
            // logout changes nothing on this page.
            titleFloatingView?.hideKeyboard(false)
        }
    }

}

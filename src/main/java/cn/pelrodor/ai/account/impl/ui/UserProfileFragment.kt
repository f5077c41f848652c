/*
 * Shows the user's profile and membership benefits on a tab page and sends profile-related taps to
 * the login, update, web and edit services. The nested ViewModel loads profile and benefit data
 * from AccountRepo on the IO dispatcher, stores the results back into AccountRepo, and exposes
 * derived LiveData that the data-binding layout reads. Refreshes come from initView, onResume, the
 * loading LiveData and EventBus events. Each new fetch cancels the previous fetch of the same
 * kind, so only the latest result is published. Logout cancels every ViewModel coroutine before it
 * clears the cached data, so a late response cannot refill the screen.
 */
package cn.pelrodor.ai.account.impl.ui

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.account.AccountRepo
import cn.pelrodor.ai.account.AccountSession
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.bean.UserBenefitBean
import cn.pelrodor.ai.account.impl.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.ui.contract.UserProfileTopBarDelegate
import cn.pelrodor.ai.account.profile.UserEditActivity
import cn.pelrodor.ai.common.ui.dialog.CommonConfirmDialogFragment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.ResUtils
import cn.pelrodor.ai.common.util.fitStatusBar
import cn.pelrodor.ai.common.util.safeObserve
import cn.pelrodor.ai.common.util.safeSetValue
import cn.pelrodor.ai.common.util.showToast
import cn.pelrodor.ai.common.util.R as CommonR
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import databinding.UserProfileFragmentBinding
import event.LoginStatusEvent
import event.ProfileUpdateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.registry.ServiceRegistry
import tabpage.TabPage
import tracking.TrackPage
import update.UpdateService
import web.WebService

class UserProfileFragment : BaseFragment(), TabPage {

    class ViewModel : BaseViewModel() {

        /**
         * Holds the in-flight profile fetch so the next call can cancel it; without this,
         * overlapping requests could finish out of order and an older result could overwrite a
         * newer one.
         */
        private var profileJob: Job? = null
        private var benefitJob: Job? = null

        /**
         * Starts from the session state when the ViewModel is created, then follows login events,
         * the login callback and logout; refresh() reads it with !! to decide whether to fetch
         * benefits.
         */
        val loginStatus: MutableLiveData<Boolean> = MutableLiveData(AccountSession.isLoggedIn())
        val profileData: MutableLiveData<UserProfileBean> = MutableLiveData()
        val benefitData: MutableLiveData<UserBenefitBean> = MutableLiveData()

        /**
         * Becomes an empty string when profileData is null, which logout sets, so the old nickname
         * is cleared from the screen.
         */
        val userNickname: LiveData<String> = profileData.map { bean ->
            bean?.nickname ?: ""
        }

        val isMember: LiveData<Boolean> = benefitData.map { bean ->
            bean?.isMember ?: false
        }

        /**
         * Maps in two steps: a non-empty end date gets a fixed suffix, while a null bean or an
         * empty date gives an empty string, so the suffix never appears on its own.
         */
        val expiryText: LiveData<String> = benefitData
            .map { bean ->
                bean?.formattedEndDate ?: ""
            }
            .map { date ->
                if (date.isNotEmpty()) {
                    date + "\u5230\u671f"
                } else {
                    ""
                }
            }

        /**
         * Is empty when either the bean or totalPoints is null; otherwise it shows the number as
         * text.
         */
        val totalCredits: LiveData<String> = benefitData.map { bean ->
            bean?.totalPoints?.toString() ?: ""
        }

        /**
         * Runs the repository call on IO, then stores the profile in AccountRepo and publishes it
         * back on the scope's dispatcher; a null response or null data leaves both the cache and
         * the LiveData unchanged.
         */
        fun fetchUserProfile() {
            profileJob?.cancel()
            profileJob = viewModelScope.launch {
                val data = withContext(Dispatchers.IO) {
                    AccountRepo.getUserProfile()
                }
                data?.data?.let { profile ->
                    AccountRepo.userProfileStore = profile
                    profileData.safeSetValue(profile)
                }
            }
        }

        /**
         * Always refetches the profile, but fetches benefits only while loginStatus is true; the
         * benefit fetch uses the same cancel-then-launch pattern as the profile fetch.
         */
        fun refresh() {
            fetchUserProfile()
            if (loginStatus.value!!) {
                benefitJob?.cancel()
                benefitJob = viewModelScope.launch {
                    val data = withContext(Dispatchers.IO) {
                        AccountRepo.getUserBenefits()
                    }
                    data?.data?.let { benefit ->
                        AccountRepo.userBenefitsStore = benefit
                        benefitData.safeSetValue(benefit)
                    }
                }
            }
        }
    }

    private val _topBarDelegate = UserProfileTopBarDelegate()

    /**
     * Is set in onCreate only when the web service returns a result contract; while it is null,
     * the edit-result callback forwards nothing.
     */
    private var activityLauncher: ActivityResultLauncher<Bundle>? = null
    override val viewModel: ViewModel by viewModels()

    override val layoutId: Int = R.layout.user_profile_fragment

    override val bindingEnabled: Boolean = true

    /**
     * Binds this fragment for the layout's click handlers and the ViewModel for its LiveData;
     * viewLifecycleOwner keeps bound updates tied to the view's lifetime.
     */
    override fun onCreateBinding(view: View): ViewDataBinding {
        return UserProfileFragmentBinding.bind(view).apply {
            setFragment(this@UserProfileFragment)
            setViewModel(this@UserProfileFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onTabVisibilityChanged(visible: Boolean) {}

    /**
     * refresh() can run several times here: directly, from the loading observer, and again when
     * logged in; the ViewModel's job cancellation keeps only the last fetch of each kind.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        viewModel.refresh()
        (binding as UserProfileFragmentBinding).let { b ->
            b.container?.fitStatusBar()
        }
        // The result is a pair: when its first value is true and the session is not yet logged in,
        // the status is set to true; the second value, a bundle, is always forwarded to the web
        // launcher.
        registerForActivityResult(EditProfileContract()) {
            if (it.first && !AccountSession.isLoggedIn()) {
                viewModel.loginStatus.value = true
            }
            activityLauncher?.launch(it.second)
        }
        viewModel.loading.safeObserve(viewLifecycleOwner) {
            viewModel.refresh()
        }
        if (AccountSession.isLoggedIn()) {
            viewModel.refresh()
        }
        _topBarDelegate.registerTopBar(this)
    }

    /**
     * Registers the web result contract during onCreate, before the fragment starts, as the
     * Activity Result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contract = ServiceRegistry.firstOf(WebService::class.java).resultContract()
        if (contract != null) {
            activityLauncher = registerForActivityResult(contract) { }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEdit(e: ProfileUpdateEvent) {
        // Only the profile is refetched after an edit; benefits are left as they are.
        if (e.updated) {
            viewModel.fetchUserProfile()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChangedEvent(event: LoginStatusEvent) {
        // Is set before refresh() because refresh() reads loginStatus to decide whether to fetch
        // benefits.
        viewModel.loginStatus.value = event.isLoggedIn
        viewModel.refresh()
    }

    override fun onPause() {
        super.onPause()
        // Closes the page-appear tracking started in onResume.
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
    }

    override fun onResume() {
        super.onResume()
        (binding as UserProfileFragmentBinding).let { b ->
            b.darkModeText?.let { textView ->
                val index = DarkModeHelper.getMode()
                // Mode 0 shows follow-system, 1 shows light and 2 shows dark; any other value
                // shows empty text. This is read on every resume, so a change made on another
                // screen appears when the user returns.
                textView.text = when (index) {
                    0 -> getString(CommonR.string.follow_system)
                    1 -> getString(CommonR.string.light_mode)
                    2 -> getString(CommonR.string.dark_mode)
                    else -> ""
                }
            }
        }
        if (AccountSession.isLoggedIn()) {
            viewModel.refresh()
        }
        val currentTab = TrackPage.PROFILE.pageName
        val defaultTracker = UTAnalytics.getInstance().defaultTracker
        defaultTracker.pageAppearDonotSkip(activity)
        defaultTracker.updatePageName(
            activity,
            currentTab
        )
    }

    // Event handlers
    fun actualLogin() {
        // The success callback only sets loginStatus; no data fetch starts here.
        ServiceRegistry.firstOf(LoginService::class.java).requireLogin(
            activity as? cn.pelrodor.ai.common.ui.activity.BaseActivity,
            {
                viewModel.loginStatus.value = true
            },
            null,
            null
        )
    }

    /**
     * When the host is not a BaseActivity, nothing runs, not even the report.
     */
    fun onVersionCheckClick() {
        (activity as? cn.pelrodor.ai.common.ui.activity.BaseActivity)?.let {
            cn.pelrodor.ai.logging.LoginLogEvent("update_version_click").report("mine")
            ServiceRegistry.firstOf(UpdateService::class.java).checkUpdate(it, {}, null)
        }
    }

    /**
     * Requires login first, then opens the account settings page under the web service's base URL
     * with its status bar colours.
     */
    fun onAccountSettingsClick() {
        ServiceRegistry.firstOf(LoginService::class.java).requireLogin(
            activity as? cn.pelrodor.ai.common.ui.activity.BaseActivity,
            {
                activity?.let {
                    if (activity != null) {
                        val webService = ServiceRegistry.firstOf(WebService::class.java)
                        webService.openPage(
                            activity!!,
                            webService.baseUrl() + "/accountSettings",
                            "",
                            false,
                            bundleOf(
                                "statusLightColor" to "#F6FCFF",
                                "statusDarkColor" to "#181822"
                            )
                        )
                    }
                }
            },
            null,
            null
        )
    }

    fun onActivatePromoCodeClick() {
        // A true isMember stops here with a toast; null or false goes on to activation after
        // login.
        if (viewModel.isMember.value == true) {
            showToast(CommonR.string.is_already_membership_toast)
            return
        }
        (activity as? cn.pelrodor.ai.common.ui.activity.BaseActivity)?.let { ctx ->
            ServiceRegistry.firstOf(LoginService::class.java).requireLogin(
                ctx,
                {
                    ServiceRegistry.firstOf(LoginService::class.java).activatePromoCode(ctx)
                },
                {},
                null
            )
        }
    }

    fun onUserEditClick() {
        (activity as? cn.pelrodor.ai.common.ui.activity.BaseActivity)?.let { ctx ->
            ServiceRegistry.firstOf(LoginService::class.java).requireLogin(
                ctx,
                {
                    UserEditActivity.Companion.start(activity)
                },
                {},
                null
            )
        }
    }

    /**
     * The event is reported before the branch, so logged-out taps report it too.
     */
    fun onLoginLogoutClick() {
        cn.pelrodor.ai.logging.LoginLogEvent("logout_success_click").report("mine")
        if (AccountSession.isLoggedIn()) {
            CommonConfirmDialogFragment.show(
                childFragmentManager,
                ResUtils.getString(CommonR.string.logout),
                ResUtils.getString(CommonR.string.logout_dialog_description),
                positiveBackground = CommonR.drawable.bg_btn_ensure
            ) {
                // A false value from the dialog counts as confirmation. Logout runs in order: sign
                // out, cancel jobs, clear caches, clear LiveData, flip the status, then notify
                // listeners.
                if (!it) {
                    ServiceRegistry.firstOf(LoginService::class.java).logout(null)
                    // Cancels in-flight fetches before the caches are cleared, so a fetch that
                    // finishes late cannot write stale data back.
                    viewModel.viewModelScope.coroutineContext.cancelChildren()
                    AccountRepo.userProfileStore = null
                    AccountRepo.userBenefitsStore = null
                    viewModel.profileData.value = null
                    viewModel.benefitData.value = null
                    viewModel.loginStatus.value = false
                    EventBus.getDefault().post(LoginStatusEvent(false))
                    ServiceRegistry.firstOf(WebService::class.java)
                        .sendEvent("iFlowLogout", JsonObject(), {}, false)
                }
            }
        } else {
            // When logged out, the same button starts login instead.
            actualLogin()
        }
    }

}

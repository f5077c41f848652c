/*
 * Drives the logged-in user's profile page, showing the nickname, member badge and tier. A nested
 * ViewModel keeps a LiveData of the cached profile and the login state, and derives the strings
 * and flags the data-bound layout reads. Each onResume and each login-status or user-edit bus
 * event re-reads the login state: when logged in it fetches the profile on the IO dispatcher and
 * writes it to the cache, and when logged out it clears the profile. Login prompts go to a
 * LoginController bound in onCreate. A result launcher for the font-size page must also be
 * registered in onCreate.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import account.LoginController
import accountstate.AccountStateRegistry
import app.event.LoginStatusChangedEvent
import app.event.UserEditEvent
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.bean.MemberTier
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.profile.ProfileRepository
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.network.model.isSuccess
import app.databinding.UserProfileFragmentBinding
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.bridge.WebNavigator

/**
 * The "mine" page (AccountApi.getLoginFragment()): nickname, avatar and member tier from
 * /api/login/userInfo, and the entries of UserProfileBinding (account page, theme, font size,
 * feedback, update, info lists, about, debug, logout, settings, scan). The tier and the expiry
 * date are the server's.
 */
class UserProfileFragment : BaseFragment(), ILoginAwareContext {

    /**
     * Scoped to this fragment through ViewModelProvider, so the profile and the derived LiveData
     * survive configuration changes.
     */
    class ViewModel : FragmentViewModel() {
        /**
         * Seeded from the AccountRepo cache, so the page shows the last known profile before the
         * first fetch returns, or null when nothing is cached.
         */
        val profile = MutableLiveData<UserProfileBean?>(AccountRepo.userProfile)

        /**
         * A read-only view of the inherited loginState, which refreshAccountState and init write.
         */
        val isLoggedIn: LiveData<Boolean> = loginState

        /**
         * A null profile (logged out or not yet fetched) shows an empty nickname rather than null.
         */
        val nicknameLive: LiveData<String> = profile.map { it?.nickname ?: "" }

        /** Whether the server reports the user as a member (the badge shows only then). */
        val memberTier: LiveData<Boolean> = profile.map { it?.isMember() ?: false }

        /**
         * Without a profile the tier falls back to FREE, so tier observers always get a non-null
         * value.
         */
        val tier: LiveData<MemberTier> = profile.map { it?.getMemberTier() ?: MemberTier.FREE }

        /** The expiry label, e.g. "2026.01.31到期"; empty without an end date. */
        val showBadge: LiveData<String> = profile.map { bean ->
            val date = bean?.getFormattedEndDate() ?: ""
            if (date.isNotEmpty()) date + "\u5230\u671f" else ""
        }

        init {
            // Sets the state once here so bindings have a value before the first onResume calls
            // refreshAccountState.
            loginState.value = AccountStateRegistry.isLoggedIn()
        }

        /**
         * Reads the login state again; logged in, the profile is fetched, otherwise cleared.
         */
        fun refreshAccountState() {
            // The registry is read again on every call, so a login or logout made on another
            // screen shows here on return.
            val loggedIn = AccountStateRegistry.isLoggedIn()
            loginState.value = loggedIn
            if (loggedIn) {
                refreshProfile()
            } else {
                // Clearing the LiveData resets every derived value: the nickname and expiry label
                // become empty, the member flag false and the tier FREE.
                profile.value = null
            }
        }

        fun refreshProfile() {
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared,
            // and the LiveData write after withContext happens back on the main thread.
            viewModelScope.launch {
                val result = withContext(Dispatchers.IO) { ProfileRepository.queryUserInfo() }
                // A null result, a non-success response or data of another type all give null, and
                // that keeps the previous profile and cache as they are.
                val bean = result?.takeIf { it.isSuccess() }?.data as? UserProfileBean
                if (bean != null) {
                    // The cache is written before the LiveData, so anything that reads
                    // AccountRepo.userProfile after this emission sees the same bean.
                    AccountRepo.userProfile = bean
                    profile.value = bean
                }
            }
        }
    }

    /**
     * Gives this fragment its ILoginAwareContext behaviour; the overrides at the end delegate to
     * it.
     */
    private val loginController = LoginController()

    private val viewModel: ViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this)[ViewModel::class.java]
    }

    /**
     * Opens the font-size page for a result (UserProfileBinding click 4).
     */
    var fontSizeLauncher: ActivityResultLauncher<Bundle>? = null

    override fun getSharedViewModel(): ViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.user_profile_fragment

    override fun usesEventBus(): Boolean = true

    /**
     * Setting lifecycleOwner lets the layout's LiveData bindings update themselves and stop when
     * the view is destroyed.
     */
    override fun createAnimator(view: View): ViewBinding =
        UserProfileFragmentBinding.bind(view).also {
            it.setViewModel(viewModel)
            it.setFragment(this)
            it.lifecycleOwner = viewLifecycleOwner
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound before the view exists so login calls made from the page have a fragment to work
        // with.
        loginController.bindFragment(this)
        // registerForActivityResult has to run before the fragment is started, which is why it is
        // here and not in a click handler. The result callback is empty, so whatever the page
        // returns is ignored.
        fontSizeLauncher = registerForActivityResult(object : ActivityResultContract<Bundle, Any?>() {
            override fun createIntent(context: Context, input: Bundle): Intent =
                ServiceRegistry.firstOf(WebNavigator::class.java).createIntent(context, input)

            override fun parseResult(resultCode: Int, intent: Intent?): Any? = intent?.extras
        }) { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as UserProfileFragmentBinding
        // Bound to viewLifecycleOwner so the observer is dropped with the view and not stacked
        // again when the view is recreated.
        viewModel.tier.observe(viewLifecycleOwner) { ProfileStateObserver(this, 0).invoke(it) }
        binding.appBar.addOnOffsetChangedListener(ProfileOffsetListener(this, 0f, 0f, 1f))
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up profile changes made on pages this one opened.
        viewModel.refreshAccountState()
    }

    /**
     * MAIN delivery is required because refreshAccountState sets LiveData values, which must
     * happen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: LoginStatusChangedEvent) {
        viewModel.refreshAccountState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEdit(event: UserEditEvent) {
        viewModel.refreshAccountState()
    }

    /**
     * Every ILoginAwareContext member from here on forwards to loginController unchanged.
     */
    override fun getLoginContext(): Context = loginController.getLoginContext()

    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) =
        loginController.doAfterLogin(action, cancel, isBack)

    override fun startLogin(isBack: Boolean, action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?) =
        loginController.startLogin(isBack, action, cancel)

    override fun BaseFragment.registerLoginAwareContext() = loginController.bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = loginController.bindActivity(this)
}

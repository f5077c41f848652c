/*
 * Drives the settings screen: it binds the layout, loads the user profile through
 * UserProfileViewModel and shows the current theme choice each time it resumes. It also takes
 * UserEditEvent from EventBus and passes the event's success flag to the host's
 * ProfileStateListener. Every LoginContextProvider call goes to a LoginController, which is bound
 * to this fragment in onCreate. If the host activity does not implement ProfileStateListener,
 * listener stays null and edit results are dropped.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import account.LoginContextProvider
import account.LoginController
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.databinding.FragmentSettingBinding
import app.event.UserEditEvent
import app.registry.ServiceRegistry
import app.ui.ProfileUiCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.profile.UserProfileViewModel
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.setInvisible
import appconfig.AccountInfoService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.bridge.WebNavigator

class SettingFragment : BaseFragment(), LoginContextProvider {

    /**
     * Receives every login call below, and is bound to this fragment in onCreate.
     */
    private val loginDelegate: LoginController = LoginController()
    var listener: ProfileStateListener? = null

    val viewModel by viewModels<UserProfileViewModel>()

    override fun getLayoutResId(): Int = R.layout.fragment_setting
    override fun getSharedViewModel(): FragmentViewModel = viewModel

    /**
     * Stays null when WebNavigator supplies no result callback; the launcher that is registered
     * ignores its result.
     */
    var resultLauncher: ActivityResultLauncher<Any>? = null

    /**
     * Sets this fragment and the view lifecycle owner on the binding, so that data-binding
     * expressions in the layout can reach them.
     */
    override fun createAnimator(view: View): ViewBinding {
        return FragmentSettingBinding.bind(view).apply {
            setFragment(this@SettingFragment)
            setLifecycleOwner(viewLifecycleOwner)
        }
    }

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)

        (binding as FragmentSettingBinding).tvUserName?.text = getString(cn.pelrodor.ai.common.util.R.string.not_login)
        (binding as FragmentSettingBinding).tvUserName?.setInvisible()
        (binding as FragmentSettingBinding).ivUserIcon?.setInvisible()
        // The name and icon are hidden before the profile request starts, so nothing is shown
        // until the callbacks built here react to the result.
        viewModel.fetchProfile(
            ProfileUiCallback(true, this),
            SettingVisibilityAction(true, this)
        )

        // Registers a callback with the first AccountInfoService, tied to the view lifecycle, that
        // passes the account data to CallbackHandler with this fragment and the value 3.
        ServiceRegistry.firstOf(AccountInfoService::class.java).onReady(
            this.viewLifecycleOwner, { CallbackHandler(this, 3).invoke(it) }, true
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null when the host activity is not a ProfileStateListener.
        listener = context as? ProfileStateListener
        // EventBus needs this registration before onEdit can receive any UserEditEvent.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginDelegate.bindFragment(this)
        // The Activity Result API requires registration before the fragment is started, which is
        // why this call sits in onCreate.
        resultLauncher = ServiceRegistry.firstOf(WebNavigator::class.java).getResultCallback()?.let { callback ->
            registerForActivityResult(callback) {
                // empty callback
            }
        }
    }

    /**
     * Runs on the main thread. In UserEditActivity, a true flag shows the edit fragment again and
     * refetches the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEdit(event: UserEditEvent) {
        listener?.let {
            it.onNotifyToggled(event.isSuccess)
        }
    }

    override fun onResume() {
        super.onResume()
        // 初始化主题设置
        (binding as FragmentSettingBinding).tvThemeMode?.let { setting ->
            setting.text = when (ThemeUtils.getDarkModeChoice2()) {
                0 -> getString(cn.pelrodor.ai.common.util.R.string.follow_system)
                1 -> getString(cn.pelrodor.ai.common.util.R.string.light_mode)
                2 -> getString(cn.pelrodor.ai.common.util.R.string.dark_mode)
                else -> ""
            }
        }
    }

    override fun startLogin(forceLogin: Boolean, successCallback: ((LoginData?) -> Unit)?, cancelCallback: ((Int) -> Unit)?) {
        loginDelegate.startLogin(forceLogin, successCallback, cancelCallback)
    }

    override fun doAfterLogin(doAfterSuccess: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginDelegate.doAfterLogin(doAfterSuccess, cancel, isBack)
    }

    override fun getLoginContext(): Context = loginDelegate.getLoginContext()

    /**
     * Both registerLoginAwareContext overloads bind the given fragment or activity to the same
     * LoginController.
     */
    override fun BaseFragment.registerLoginAwareContext() = loginDelegate.bindFragment(this)

    override fun app.ui.base.BaseActivity.registerLoginAwareContext() = loginDelegate.bindActivity(this)

}

/*
 * Hosts a SettingFragment in fl_native and acts as a ProfileStateListener that hides the fragment
 * when loading starts and shows it again on a toggle. onCreate reuses a fragment restored after
 * recreation instead of adding another. Back presses are swallowed while the fragment is hidden.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import web.bridge.WebViewHost
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import app.ui.ProfileUiCallback

class SettingActivity : BaseActivity(), ProfileStateListener {
    /**
     * Null until onCreate finds or adds the fragment. It stays null if that step throws, and the
     * listener methods then do nothing.
     */
    private var settingFragment: SettingFragment? = null
    private var currentFragment: Fragment? = null

    override fun isLoginProxy(): Boolean {
        return true
    }

    override fun isStatusBarTintEnabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // A null fragment compares unequal to true, so back then proceeds normally.
        if (settingFragment?.isHidden == true) {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachTitleBar(R.layout.activity_user_edit, false)
        try {
            // The safe cast yields null when the container is empty or holds another type, and
            // only then is a new fragment added.
            val restored = supportFragmentManager?.findFragmentById(R.id.fl_native) as? SettingFragment
            settingFragment = restored
            if (restored == null) SettingFragment().apply {
                settingFragment = this
                // commitAllowingStateLoss lets the add go through even after state is saved, at
                // the risk of it not being restored.
                supportFragmentManager?.beginTransaction()
                    ?.add(R.id.fl_native, this)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }

        MainThread.mainHandler.post {
        }
    }

    override fun onLayoutResourceChanged(height: Int) {
        // Nothing happens unless currentFragment implements WebViewHost. The height is converted
        // from px to dp and passed on as text.
        val webViewHost = currentFragment as? WebViewHost
        webViewHost?.loadUrl(AndroidUtils.pxToDp(height.toFloat()).toString())
    }

    /**
     * Every toggle shows the setting fragment again. The profile is refetched only when enabled is
     * true.
     */
    override fun onNotifyToggled(enabled: Boolean) {
        try {
            settingFragment?.let {
                supportFragmentManager?.beginTransaction()
                    ?.show(it)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }

        if (enabled) {
            // run makes the fragment the receiver, so both callbacks are built on it; nothing is
            // fetched while settingFragment is null.
            settingFragment?.run {
                viewModel.fetchProfile(
                    ProfileUiCallback(false, this),
                    SettingVisibilityAction(
                        false,
                        this
                    )
                )
            }
        }
    }

    /**
     * Hides the setting fragment until onNotifyToggled. Transaction errors are ignored.
     */
    override fun onLoadStarted() {
        try {
            settingFragment?.let {
                supportFragmentManager?.beginTransaction()
                    ?.hide(it)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }
}

/*
 * Hosts a UserEditFragment in fl_native. It hides the fragment in onLoadStarted and shows it again
 * in onNotifyToggled. A true flag in onNotifyToggled also asks the fragment's view model to
 * refetch the profile. While the fragment is hidden, back presses are ignored, so the two
 * callbacks must come in that order for the screen to be left normally.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import web.bridge.WebViewHost

class UserEditActivity : BaseActivity(), ProfileStateListener {

    override fun isStatusBarTintEnabled(): Boolean {
        return false
    }

    private var editFragment: UserEditFragment? = null
    private var currentFragment: Fragment? = null

    override fun onLayoutResourceChanged(newResId: Int) {
        (currentFragment as? WebViewHost)?.loadUrl(AndroidUtils.pxToDp(newResId.toFloat()).toString())
    }

    override fun onLoadStarted() {
        try {
            editFragment?.let { fragment ->
                supportFragmentManager?.run {
                    // commitAllowingStateLoss lets the hide go through even after state is saved,
                    // and the surrounding catch drops any exception from the transaction.
                    beginTransaction().apply {
                        hide(fragment)
                        commitAllowingStateLoss()
                    }
                }
            }
        } catch (e: Exception) {
            // ignore exception
        }
    }

    override fun onNotifyToggled(isRefresh: Boolean) {
        try {
            editFragment?.let { fragment ->
                supportFragmentManager?.run {
                    beginTransaction().apply {
                        show(fragment)
                        commitAllowingStateLoss()
                    }
                }
            }
        } catch (e: Exception) {
            // ignore exception
        }

        // 刷新用户资料
        if (isRefresh) {
            // The !! reads run only when editFragment is non-null, because the ?. call in front of
            // them skips the whole call, arguments included, when it is null.
            editFragment?.viewModel?.fetchProfile(
                UserProfileUpdateHandler(false, editFragment!!),
                UserEditVisibilityAction(false, editFragment!!)
            )
        }
    }

    override fun isLoginProxy(): Boolean = true
    override fun onBackPressed() {
        // Back is ignored between onLoadStarted and onNotifyToggled, while the edit fragment is
        // hidden.
        if (editFragment?.isHidden() == true) {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attachTitleBar(R.layout.activity_user_edit, false)

        try {
            // After recreation the fragment manager already holds the fragment, so that instance
            // is reused; only a newly built fragment is added, which avoids a second copy in
            // fl_native.
            val restored = supportFragmentManager?.findFragmentById(cn.pelrodor.ai.common.util.R.id.fl_native) as? UserEditFragment
            editFragment = restored ?: UserEditFragment()
            if (restored == null) supportFragmentManager?.run {
                beginTransaction().apply {
                    add(
                        cn.pelrodor.ai.common.util.R.id.fl_native,
                        editFragment!!
                    )
                }
            }?.commitAllowingStateLoss()
        } catch (e: Exception) {
        }

        MainThread.post {
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

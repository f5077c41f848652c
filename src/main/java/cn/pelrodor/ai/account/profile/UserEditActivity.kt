/*
 * Hosts the profile edit screen: onCreate adds a UserEditFragment into the fl_native container and
 * keeps it in editFragment. As the ProfileEditListener, it hides and shows that fragment through
 * transactions, and showEditPage(true) also asks it to fetch the profile again. While the fragment
 * is hidden, back presses are swallowed. Titles are passed on only when currentFragment is a
 * WebContainer.
 */
package cn.pelrodor.ai.account.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ResUtils
import webview.WebContainer

class UserEditActivity : BaseActivity(), ProfileEditListener {
    private val showBackButton = true
    var editFragment: UserEditFragment? = null
    var currentFragment: Fragment? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_user_edit, false)
        
        // Create and initialize the edit fragment
        try {
            val fragment = UserEditFragment()
            // Kept so the listener methods and onBackPressed can reach the same instance later.
            editFragment = fragment
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager?.beginTransaction()
            transaction?.apply {
                add(R.id.fl_native, fragment)
            }
            transaction?.commit()
        } catch (e: Exception) {
        }
        
        AppHandler.mainHandler.post {

        }
    }

    /**
     * Does nothing when onCreate made no fragment. The commit is asynchronous, so isHidden changes
     * only once the transaction runs.
     */
    override fun hideEditPage() {
        try {
            val fragment = editFragment
            if (fragment != null) {
                val fragmentManager = supportFragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.hide(fragment)
                    transaction.commit()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun showEditPage(refresh: Boolean) {
        try {
            val fragment = editFragment
            if (fragment != null) {
                val fragmentManager = supportFragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.show(fragment)
                    transaction.commit()
                }
            }
        } catch (e: Exception) {
        }

        // Reload the profile data when asked to
        if (refresh) {
            // The refresh is requested right after the show is queued, so the fetch may start
            // before the fragment is visible.
            editFragment?.fetch(false)
        }
    }
    
    override fun setTitleRes(titleResId: Int) {
        // Otherwise the title is dropped and the call has no effect.
        val fragment = currentFragment
        if (fragment is WebContainer) {
            fragment.updateTitle(ResUtils.getString(titleResId).toString())
        }
    }
    
    override fun onBackPressed() {
        val fragment = editFragment
        // While the edit page is hidden the press is consumed, so the activity neither finishes
        // nor pops anything.
        if (fragment != null && fragment.isHidden) {
            return
        }
        super.onBackPressed()
    }
    
    override fun isFullScreen(): Boolean = false
    
    override fun isBackButtonShown(): Boolean {
        return showBackButton
    }
    
    companion object {
        const val NONE = 0
    }
}

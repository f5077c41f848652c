/*
 * Profile editing screen. It binds its layout with itself as the fragment variable and blanks the
 * nickname and avatar. It then asks its UserProfileViewModel to fetch the profile, passing an
 * update handler and a visibility action that both hold this fragment. It also listens for
 * UserEditEvent on the EventBus and forwards the success flag to the hosting context when that
 * context is a ProfileStateListener.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.profile.UserProfileViewModel
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.setGone
import app.databinding.UserEditBinding
import app.event.UserEditEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserEditFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_edit_profile
    }

    /**
     * viewModels() scopes the model to this fragment and creates it lazily on first access;
     * getSharedViewModel hands the same instance to BaseFragment.
     */
    val viewModel: UserProfileViewModel by viewModels()
    override fun getSharedViewModel(): FragmentViewModel {
        return viewModel
    }

    override fun createAnimator(view: View): ViewBinding {
        return UserEditBinding.bind(view).apply {
            setFragment(this@UserEditFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        (binding as UserEditBinding).apply {
            // The nickname gets the not-logged-in text, and both views are hidden before
            // fetchProfile runs, so the screen starts with neither shown.
            nickText?.text = getString(cn.pelrodor.ai.common.util.R.string.not_login)
            nickText?.setGone()
            avatarImage?.setGone()
        }

        viewModel.fetchProfile(
            UserProfileUpdateHandler(true, this),
            UserEditVisibilityAction(true, this),
        )
    }

    @JvmField
    var host: ProfileStateListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement ProfileStateListener leaves host null, and onEdit then
        // drops the events.
        host = context as? ProfileStateListener
        EventBus.getDefault().register(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so the host
     * callback can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEdit(event: UserEditEvent) {
        host?.onNotifyToggled(event.isSuccess)
    }
}

/*
 * Shows the account settings layout with a UserProfileViewModel scoped to this fragment. In
 * setupKeyboardHelper, after the base setup runs, it hides the email and phone texts. It then
 * starts fetchProfile with two callbacks, each building a fresh CallbackHandler or DeferredAction
 * bound to this fragment and 2.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.account.impl.profile.UserProfileViewModel
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.setGone
import androidx.viewbinding.ViewBinding
import app.databinding.AccountSettingFragmentBinding

class AccountSettingFragment : BaseFragment() {

    private val layoutId = R.layout.fragment_account_setting

    /**
     * viewModels scopes this instance to this fragment, not the activity.
     */
    private val viewModel by viewModels<UserProfileViewModel>()

    override fun getLayoutResId(): Int = layoutId

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun createAnimator(rootView: View): ViewBinding {
        return AccountSettingFragmentBinding.bind(rootView).apply {
            setFragment(this@AccountSettingFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        // The cast holds only while binding is the AccountSettingFragmentBinding made in
        // createAnimator; any other type throws ClassCastException.
        val binding = (binding as AccountSettingFragmentBinding)
        binding.emailText?.setGone()
        binding.phoneText?.setGone()
        viewModel.fetchProfile({ CallbackHandler(this,
            2).invoke(it) }, { DeferredAction(this,
            2).invoke() })
    }
}

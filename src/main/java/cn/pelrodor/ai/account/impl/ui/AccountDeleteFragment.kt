/*
 * Shows the account-deletion page and, once the user confirms in a dialog, calls
 * AccountRepo.deleteAccount on the IO dispatcher in the activity-scoped view model's coroutine
 * scope. On a successful response it switches to the main dispatcher, shows a toast and runs the
 * logout steps: clear the stored account, post a logged-out LoginStateEvent, send a logout
 * message, then close the page. An exception shows a failure toast instead.
 */
package cn.pelrodor.ai.account.impl.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding

import com.google.gson.JsonObject

import cn.pelrodor.ai.account.AccountRepo
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.closePage
import cn.pelrodor.ai.common.util.showToast

import c3.DispatcherHolder
import e2.AccountService
import h2.AccountDeleteLayoutBinding
import app.registry.ServiceRegistry
import li.AppEventBus
import p5.MessageService
import u2.LoginStateEvent
import u6.ResponseHelper

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountDeleteFragment : BaseFragment() {

    private val layoutId: Int = R.layout.account_delete_layout
    /**
     * Owned by the host activity, so the deletion coroutine runs in a scope that is cancelled only
     * when the activity's view model is cleared, not when this fragment's view goes away.
     */
    private val viewModel by activityViewModels<AccountDeleteViewModel>()

    override fun getLayoutId(): Int = layoutId

    override fun createBinding(view: View): ViewBinding {
        val binding = AccountDeleteLayoutBinding.bind(view)
        binding.setFragment(this)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun getViewModel(): BaseViewModel = viewModel

    fun showConfirmDeleteDialog() {
        ConfirmDeleteDialog().apply {
            onConfirm = {
                viewModel.viewModelScope.launch(DispatcherHolder.io) {
                    try {
                        // A response that is not a success shows no toast and leaves the user
                        // logged in.
                        if (ResponseHelper.isSuccess(AccountRepo.deleteAccount())) {
                            withContext(DispatcherHolder.main) {
                                showToast("账号已注销")
                                onLogoutSuccess()
                            }
                        }
                    } catch (e: Exception) {
                        withContext(DispatcherHolder.main) {
                            showToast("账号注销失败，请稍后重试")
                        }
                    }
                }
            }
        }.show(childFragmentManager, "AccountDeleteConfirmDialog")
    }

    private fun onLogoutSuccess() {
        // The account is cleared before the event is posted, so anything reacting to
        // LoginStateEvent already sees no account.
        ServiceRegistry.firstOf(AccountService::class.java).setAccount(null)

        AppEventBus.getDefault().post(LoginStateEvent(false))

        ServiceRegistry.firstOf(MessageService::class.java).send("iFlowLogout", JsonObject(), { }, false)

        closePage()
    }

    class AccountDeleteViewModel : BaseViewModel()

}

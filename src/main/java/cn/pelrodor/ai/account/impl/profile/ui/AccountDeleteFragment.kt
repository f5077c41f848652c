/*
 * Shows the account deletion layout and drives deletion through a ViewModel scoped to the
 * activity. deleteAccount runs the AccountRepo call on the IO dispatcher. It then returns to the
 * main dispatcher for the toasts and the caller's callback.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.databinding.AccountDeleteFragmentBinding
import app.threading.MainDispatchers

class AccountDeleteFragment : BaseFragment() {

    class ViewModel : FragmentViewModel() {
        /**
         * 注销账号
         */
        fun deleteAccount(onSuccess: () -> Unit) {
            // viewModelScope ties the call to this ViewModel, which lives as long as the hosting
            // activity.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val resp = AccountRepo.deleteAccount()
                    // A response that fails isSuccess ends quietly: no toast is shown and
                    // onSuccess is not called.
                    if (resp.isSuccess()) {
                        // onSuccess runs on the main thread, so it may touch views.
                        withContext(MainDispatchers.mainDispatcher) {
                            ToastUtils.showToastText("账号已注销")
                            onSuccess()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the try, including one thrown by onSuccess, shows the
                    // failure toast.
                    withContext(MainDispatchers.mainDispatcher) {
                        ToastUtils.showToastText("账号注销失败")
                    }
                }
            }
        }
    }

    private val layoutId = R.layout.account_delete_layout

    private val viewModel: ViewModel by activityViewModels()

    override fun getLayoutResId(): Int = layoutId

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun createAnimator(rootView: View): ViewBinding {
        return AccountDeleteFragmentBinding.bind(rootView).apply {
            setFragment(this@AccountDeleteFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

}

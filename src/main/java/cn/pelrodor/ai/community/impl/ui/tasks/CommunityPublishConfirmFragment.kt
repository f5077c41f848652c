/*
 * Shows a bottom-anchored dialog where the user confirms a title and publishes a session's report
 * to the community. The host fills the public fields before showing it, and the input field is
 * prefilled from the title. When the confirm action calls publish, it checks the network, the
 * trimmed title and the presence of the session id and URL before handing off to the nested
 * ViewModel. The ViewModel runs the repository call off the main thread. On success it posts a
 * refresh event, notifies the web layer and may open the published page.
 */
package cn.pelrodor.ai.community.impl.ui.tasks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.tasks.DeferredActionRunnable
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import web.bridge.WebNavigator
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.BaseDialogFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.community.impl.CommunityRepository
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.network.model.isSuccess
import com.google.android.material.internal.TextWatcherAdapter
import com.google.gson.JsonObject
import androidx.viewbinding.ViewBinding
import app.event.MyContentRefreshEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry
import app.community.databinding.PublishConfirmBaseBinding
import app.threading.MainDispatchers
import app.core.AppHolder
import app.ui.base.BaseActivity

class CommunityPublishConfirmFragment : BaseDialogFragment() {

    /**
     * Invoked with false when the session id or URL is missing, just before the dialog dismisses
     * itself.
     */
    var resultCallback: CallbackDispatcher? = null
    var sessionId: String? = null
    var manusUrl: String? = null
    var title: String? = null
    /**
     * When true, a successful publish also opens the community web page for this session.
     */
    var needJump: Boolean = false

    override fun getLayoutId(): Int = R.layout.community_publish_confirm_fragment

    /**
     * Built through the nested factory, which always returns a new ViewModel.
     */
    private val viewModel: ViewModel by viewModels { ViewModel.ViewModelFactory() }

    /**
     * Binds the inflated view and gives the binding this fragment and its lifecycle.
     */
    override fun createAnimator(view: View): ViewBinding {
        return PublishConfirmBaseBinding.bind(view).also {
            it.setFragment(this)
            it.lifecycleOwner = this

            // Only when shown as a dialog is it made non-cancelable, so back presses and outside
            // taps do not close it.
            if (dialog != null) {
                isCancelable = false
            }
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        (getBinding() as PublishConfirmBaseBinding).inputEt.setText(title ?: "")
        (getBinding() as PublishConfirmBaseBinding).inputEt.addTextChangedListener(object : TextWatcherAdapter() {
            // Enables the confirm control only while the field is non-empty. Whitespace-only text
            // still enables it, and publish then rejects it after trimming. The listener is
            // attached after the prefill, so setting the initial text does not trigger it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any exception from reading the binding is swallowed, leaving the button state
                // unchanged.
                runCatching {
                    if (s.isEmpty()) {
                        (getBinding() as PublishConfirmBaseBinding).confirmTv.isEnabled = false
                        (getBinding() as PublishConfirmBaseBinding).confirmTv.alpha = 0.5f
                    } else {
                        (getBinding() as PublishConfirmBaseBinding).confirmTv.isEnabled = true
                        (getBinding() as PublishConfirmBaseBinding).confirmTv.alpha = 1f
                    }
                }
            }
        })
        // Posts a DeferredActionRunnable for the input field to the main handler after 200 ms.
        MainThread.handler.postDelayed(DeferredActionRunnable((getBinding() as PublishConfirmBaseBinding).inputEt, 23), 200L)
    }

    /**
     * Checks run in a fixed order: network, then title, then session data. Only when all pass does
     * the request reach the ViewModel.
     */
    fun publish() {
        // 网络不可用时给出提示并直接返回
        val cm = (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If no ConnectivityManager is returned, the network check is skipped and publishing
        // continues.
        if (cm != null) {
            val active = cm.activeNetwork
            val nc = active?.let { cm.getNetworkCapabilities(it) }
            // Only Wi-Fi, cellular and Ethernet transports count. No active network, or
            // capabilities listing none of these, means offline.
            val hasNetwork = nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    nc?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            if (!hasNetwork) {
                ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                return
            }
        }
        // Surrounding whitespace is dropped, so "  My title  " is sent as "My title".
        val inputStr = (getBinding() as PublishConfirmBaseBinding).inputEt.text?.toString()?.trim()
        if (inputStr.isNullOrBlank()) {
            ToastUtils.showToastText("请输入标题")
            return
        }
        val sessionId1 = sessionId
        val manusUrl1 = manusUrl
        // Unlike a blank title, which keeps the dialog open for editing, missing session data
        // reports failure and closes the dialog.
        if (sessionId1.isNullOrBlank() || manusUrl1.isNullOrBlank()) {
            ToastUtils.showToastText("发布信息不完整")
            resultCallback?.invoke(false)
            dismiss()
            return
        }
        // The ViewModel's Boolean result is passed to a CallbackHandler built with this fragment.
        viewModel.publishReport(activity, { CallbackHandler(this, 4).invoke(it) }, needJump, manusUrl1, sessionId1, inputStr)
    }

    override fun getTheme(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full width with content height and pins it to the bottom
        // of the screen.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    class ViewModel : FragmentViewModel() {

        fun publishReport(
            context: Context?,
            callback: (Boolean) -> Unit,
            needJump: Boolean,
            manusUrl: String,
            sessionId: String,
            title: String
        ) {
            // Runs in viewModelScope on the main dispatcher, so UI calls around the IO switch
            // happen on the main thread.
            viewModelScope.launch(MainDispatchers.mainDispatcher) {
                try {
                    (context as? BaseActivity)?.showLoadingView(true)
                    val result = withContext(MainDispatchers.ioDispatcher) {
                        CommunityRepository.publishReport(manusUrl, sessionId, title)
                    }
                    (context as? BaseActivity)?.dismissLoadingView()
                    // A null result and a non-success result both report false.
                    if (result != null && result.isSuccess()) {
                        callback(true)
                        EventBus.getDefault().post(
                            MyContentRefreshEvent(AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.publish))
                        )
                        // Tells the web layer that this session's report status is now
                        // pending_review.
                        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                            "manusReportStatusUpdate",
                            JsonObject().apply {
                                addProperty("sessionId", sessionId)
                                addProperty("status", "pending_review")
                            },
                            { },
                            false
                        )
                        // The path joins the user id and session id, so user "u1" with session
                        // "s9" opens "u1/community/s9". Nothing opens when the context is null.
                        if (needJump) {
                            context?.let {
                                ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                                    it,
                                    "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/community/${sessionId}",
                                    "",
                                    false,
                                    extras = bundleOf("hasPaddingTop" to false)
                                )
                            }
                        }
                    } else {
                        callback(false)
                    }
                } catch (e: Exception) {
                    (context as? BaseActivity)?.dismissLoadingView()
                    // Any exception hides the loading view, prints the stack trace and reports
                    // false.
                    e.printStackTrace()
                    callback(false)
                }
            }
        }

        /**
         * Ignores modelClass and always creates this ViewModel.
         */
        class ViewModelFactory : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return ViewModel() as T
            }
        }

    }
}

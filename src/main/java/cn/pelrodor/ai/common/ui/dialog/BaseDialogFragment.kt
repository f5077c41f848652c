/*
 * Base dialog fragment that inflates a subclass layout, applies a common theme, can block
 * cancellation, and forwards permission requests and results to a PermissionManager it owns.
 * onCreateView inflates getLayoutId() and passes the root to createAnimator. It keeps the returned
 * binding for getBinding. onViewCreated then hands control to onViewReady for subclass setup. On
 * detach the fragment unregisters from the default EventBus if it was registered, and a fragment
 * restored from saved state dismisses itself instead of reappearing.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding

import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.R

import org.greenrobot.eventbus.EventBus

import w5.PermissionManager
import w5.PermissionRequestContext
import w5.PermissionRequester
import w5.PermissionResultListener
import w5.ViewAnimatorFactory

/**
 * DialogFragment基类
 */
abstract class BaseDialogFragment : DialogFragment(), PermissionRequester,
    ViewAnimatorFactory, PermissionRequestContext {

    /**
     * Null until onCreateView runs; getBinding throws if called earlier.
     */
    private var viewBinding: ViewBinding? = null

    private val permissionDelegate = PermissionManager()

    protected val fragmentViewModel: FragmentViewModel by viewModels()

    open fun isDismissible(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.CommonDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates its dialog before onCreateView, so it can be configured here;
        // this blocks both back-press and outside-touch dismissal.
        if (!isDismissible()) {
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false) // 禁止在对话框外触摸
        }
        val root = inflater.inflate(getLayoutId(), container, false)
        // The root goes through createAnimator, and its returned binding is what getBinding hands
        // out.
        val binding = createAnimator(root)
        viewBinding = binding
        return root
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
    }

    open fun onViewReady(view: View, savedInstanceState: Bundle?) {}

    fun getBinding(): ViewBinding {
        return viewBinding!!
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the host activity and a copy of the permission array; requireActivity throws if
        // the fragment is no longer attached.
        permissionDelegate.onRequestResult(requireActivity(), requestCode, arrayOf(*permissions), grantResults)
    }

    override fun requestSinglePermission(
        requestContext: PermissionRequestContext,
        permission: String,
        deniedWithDoNotAskAgain: Boolean,
        onResult: ((Boolean) -> Unit)?,
        onDenied: () -> Unit
    ) {
        permissionDelegate.requestSinglePermission(requestContext, permission, deniedWithDoNotAskAgain, onResult, onDenied)
    }

    override fun requestPermissionsWithCallback(
        requestContext: PermissionRequestContext,
        permissions: Array<String>,
        deniedWithDoNotAskAgain: Boolean,
        listener: PermissionResultListener
    ) {
        permissionDelegate.requestPermissionsWithCallback(requestContext, permissions, deniedWithDoNotAskAgain, listener)
    }

    /**
     * Supplies the context for permission requests; null before attach or after detach.
     */
    override fun getContext2(): Context? = context

    override fun checkPermissionState(context: Context, permission: String): Int {
        return permissionDelegate.checkPermissionState(context, permission)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle means the fragment was recreated; dismissAllowingStateLoss lets the
        // dismissal go through even after state has been saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

}

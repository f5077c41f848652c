/*
 * Base fragment that inflates getLayoutResId(), creates its binding through createAnimator in
 * onViewCreated, and hands permission, network and keyboard work to helper objects it owns. The
 * lifecycle wires these together. onAttach can register the fragment and the activity-scoped
 * FragmentViewModel on EventBus. onCreate binds the visibility dispatcher to that view model.
 * onViewCreated installs a global-layout listener built around the keyboard tracker. Subclasses
 * opt into EventBus and keyboard tracking by overriding usesEventBus() and usesKeyboardHelper().
 * The UI mode recorded on each resume is saved, so a recreated fragment can reapply the system
 * theme.
 */
package cn.pelrodor.ai.common.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import state.StateHolder.Slot as u_2
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.OneShotLifecycleObserver
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.MainThread
import w5.KeyboardHeightSource
import w5.KeyboardHeightTracker
import w5.KeyboardLayoutListener
import w5.NetworkStateListener
import w5.PermissionManager
import w5.PermissionRequestContext
import w5.PermissionRequester
import w5.PermissionResultListener
import w5.ViewAnimatorFactory
import w5.VisibilityStateSink
import helper.ViewTreeHelper
import org.greenrobot.eventbus.EventBus
import state.StateEvent
import state.StateHolder
import java.lang.ref.WeakReference

abstract class BaseFragment : Fragment(),
    NetworkStateListener,
    PermissionRequester,
    KeyboardHeightSource,
    ViewAnimatorFactory,
    PermissionRequestContext {

    open fun usesKeyboardHelper(): Boolean = false

    abstract fun getLayoutResId(): Int

    open fun usesEventBus(): Boolean {
        return false
    }

    /**
     * Only this path sets the tracker's InputMethodManager and root view. The listener holds the
     * root view and the fragment through weak references and is removed when the view lifecycle is
     * destroyed, so it does not outlive the view.
     */
    open fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        if (usesKeyboardHelper()) {
            val activity: Activity = requireActivity()
            val viewModel = getSharedViewModel()
            val owner = viewLifecycleOwner
            val window = requireActivity().window
            val helper = keyboardHelper
            helper.inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val rootView: View? = window.decorView.rootView
            if (rootView != null) {
                helper.rootView = rootView
                val fragmentRef = WeakReference(this)
                val listener = KeyboardLayoutListener(WeakReference(rootView), helper, this, viewModel, fragmentRef)
                helper.layoutListener = listener
                rootView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
                LifecycleUtils.runOnDestroy(owner) {
                    rootView.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                }
            }
        }
    }

    open fun initView() {}

    open fun onStateEvent(event: StateEvent?) {
        val active = (activityHolder.b as StateHolder).active
    }

    private var viewBinding: ViewBinding? = null
    private val activityHolder = u_2(9)
    private val lifecycleDispatcher = VisibilityStateSink()
    private val permissionManager = PermissionManager()
    private val keyboardHelper = KeyboardHeightTracker()
    private val viewTreeHelper = ViewTreeHelper()
    @get:JvmName("sharedViewModelValue")
    private val sharedViewModel: FragmentViewModel by activityViewModels()

    /**
     * Runs the action immediately when the binding exists and drops it otherwise. It is not queued
     * for later.
     */
    fun whenBindingReady(action: () -> Unit) {
        if (viewBinding != null) {
            action()
        }
    }

    /**
     * The action runs now if the keyboard is hidden and is also kept for later hide events, so it
     * can run more than once.
     */
    fun whenKeyboardHidden(action: () -> Unit) {
        val helper = keyboardHelper
        if (!helper.isKeyboardVisible(helper.keyboardHeight)) {
            action()
        }
        helper.hideCallbacks.add(action)
    }

    /**
     * Works like whenKeyboardHidden for the shown state: an immediate run if the keyboard is
     * visible, plus a run on each later show.
     */
    fun whenKeyboardShown(action: () -> Unit) {
        val helper = keyboardHelper
        if (helper.isKeyboardVisible(helper.keyboardHeight)) {
            action()
        }
        helper.showCallbacks.add(action)
    }

    /**
     * Throws a NullPointerException until onViewCreated has set the binding.
     */
    val binding: ViewBinding
        get() = viewBinding!!

    /**
     * Returns null instead of calling childFragmentManager, which throws while the fragment is not
     * attached to a host.
     */
    val childFragmentManagerOrNull: FragmentManager?
        get() = if (isAdded) childFragmentManager else null

    private var destroyed = false

    /** True once onDestroy has run. */
    val isDestroyed: Boolean
        get() = destroyed
    /**
     * A value of -1 means no resume has happened yet, and onCreate then skips the mode comparison.
     */
    private var sysMode = -1

    open fun getSharedViewModel(): FragmentViewModel = sharedViewModel

    /**
     * Show input window
     * success->1
     * failed->0
     * editText is null->-1
     * keyboard already shown->-2
     */
    fun showSoftInputFor(editText: EditText?): Int {
        val helper = keyboardHelper
        return if (editText == null) {
            -1
        } else if (!helper.isKeyboardVisible(helper.keyboardHeight)) {
            editText.requestFocus()
            // A fragment without the keyboard helper (usesKeyboardHelper() false) has no manager of
            // its own: the edit text's context gives it.
            val imm = helper.inputMethodManager ?: editText.context.getSystemService(InputMethodManager::class.java)
            if (imm.showSoftInput(editText, 0)) 1 else 0
        } else {
            -2
        }
    }

    /**
     * The permission overrides are final and forward unchanged to the PermissionManager owned by
     * this fragment.
     */
    final override fun requestPermissionsWithCallback(
        requestContext: PermissionRequestContext,
        permissions: Array<String>,
        showRationale: Boolean,
        listener: PermissionResultListener
    ) {
        permissionManager.requestPermissionsWithCallback(requestContext, permissions, showRationale, listener)
    }

    final override fun requestSinglePermission(
        requestContext: PermissionRequestContext,
        permission: String,
        showRationale: Boolean,
        onResult: ((Boolean) -> Unit)?,
        onDenied: () -> Unit
    ) {
        permissionManager.requestSinglePermission(requestContext, permission, showRationale, onResult, onDenied)
    }

    final override fun checkPermissionState(context: Context, permission: String): Int {
        return permissionManager.checkPermissionState(context, permission)
    }

    override fun getContext2(): Context? = context

    final override fun getKeyboardHeight2(): Int {
        return keyboardHelper.lastKeyboardHeight
    }

    /**
     * Network changes are passed to the visibility dispatcher, which onCreate bound to the shared
     * view model.
     */
    final override fun onDisconnected() {
        lifecycleDispatcher.onDisconnected()
    }

    final override fun onConnected() {
        lifecycleDispatcher.onConnected()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered checks stop a second registration when the fragment attaches again. The
        // view model is added to its own items list so that its onCleared unregisters it from
        // EventBus.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val viewModel = getSharedViewModel()
        if (viewModel.usesEventBus() && !EventBus.getDefault().isRegistered(viewModel)) {
            viewModel.items.add(viewModel)
            EventBus.getDefault().register(viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset here because the flag is set to true only in onDestroy.
        destroyed = false
        activityHolder.c = this
        val dispatcher = lifecycleDispatcher
        dispatcher.viewModel = getSharedViewModel()
        val ownerLifecycle = lifecycle
        // The dispatcher is attached through a one-shot observer keyed to ON_CREATE rather than
        // directly, and it is disposed when the fragment is destroyed.
        ownerLifecycle.addObserver(OneShotLifecycleObserver(Lifecycle.Event.ON_CREATE, {
            dispatcher.attach(this)
        }, ownerLifecycle))
        LifecycleUtils.runOnDestroy(this) {
            dispatcher.dispose()
        }
        if (savedInstanceState != null) {
            // For example, a saved mode of 32 against a current mode of 16 reapplies the system
            // mode, while a saved -1 never counts as a change. The call is posted so it runs after
            // onCreate returns.
            val sysModeChanged = savedInstanceState.getInt("sysMode") != -1 &&
                    savedInstanceState.getInt("sysMode") != ThemeUtils.getUiMode()
            val isDark = savedInstanceState.getBoolean("isDark")
            if (sysModeChanged || isDark) {
                MainThread.mainHandler.post { ThemeUtils.applySystemMode() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set before the keyboard helper is installed, so subclass hooks that run
        // later can use it.
        viewBinding = createAnimator(view)
        setupKeyboardHelper(view, savedInstanceState)

        val activity = activity
        if (activity is BaseActivity && activity.shouldUseDefaultTitle()) {
            // Only a top-level fragment that is added tells a BaseActivity using the default title
            // that its content changed.
            if (parentFragment == null && isAdded) {
                getActivity()?.onContentChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    /**
     * Final, so the fragment always leaves EventBus when it detaches. The view model stays
     * registered until it is cleared.
     */
    final override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The spread copies the array as Array<String>, and the same result goes to both the main
        // handler and the fallback handler.
        permissionManager.onRequestResult(requireActivity(), requestCode, arrayOf(*permissions), grantResults)
        permissionManager.onRequestResultFallback(requireActivity(), requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("sysMode", sysMode)
        outState.putBoolean("isDark", false)
    }

    override fun onResume() {
        super.onResume()
        // The mode is captured on every resume, so the saved state holds the mode from the last
        // time the fragment was visible.
        sysMode = ThemeUtils.getUiMode()
    }
}

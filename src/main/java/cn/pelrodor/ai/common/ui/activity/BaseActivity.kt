/*
 * Base activity that subclasses extend for shared window, dialog, permission and result handling.
 * At creation it may attach swipe-back, sets class loaders on restored state for API 28 and 29,
 * joins the activity stack and EventBus, registers activity-result contracts and may post a
 * loading overlay. setContentView always goes through setContentViewInternal. onContentChanged
 * then, on a login screen on API 28 and up, draws the window behind the system bars and applies
 * bar colors, padding and an insets listener. Dialogs and overlays are held as weak references in
 * dialogManager: back presses reach them first, and onNewIntent and onDestroy dismiss the dialogs.
 */
package cn.pelrodor.ai.common.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.common.swipe.ActivitySwipeHelper
import cn.pelrodor.ai.common.ui.context.PermissionHelper
import cn.pelrodor.ai.common.ui.context.PermissionCallback
import cn.pelrodor.ai.common.ui.context.PermissionsResultCallback
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.ui.view.LoadingView
import cn.pelrodor.ai.common.ui.view.Dismissible
import cn.pelrodor.ai.common.ui.view.TitleBarDelegate
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ColorUtilsKt
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.WindowInsetsPaddingListener
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.HomeBackHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.HomeActivity

import java.lang.ref.WeakReference

import registry.ActivityTracker
import registry.DialogManager

import activityresult.ActivityResultHelper
import activityresult.LaunchContract
import activityresult.ResultContract
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.context.PermissionHost
import cn.pelrodor.ai.common.ui.context.ContextMarker
import compat.RuntimeFlags
import keyboard.KeyboardFixHelper
import savedstate.SavedStateHelper
import org.greenrobot.eventbus.EventBus

/**
 * Activity 基类：统一状态栏适配、键盘处理、滑动关闭、权限与图片选择回调等能力。
 *
 * 本类封装常用的横切能力，便于子类专注页面业务。
 */
open class BaseActivity : AppCompatActivity(), PermissionHost, ContextMarker {
    /**
     * requestAppPermissions stores its callback on this helper, and onRequestPermissionsResult
     * passes the system's answer back to it.
     */
    val permissionHelper = PermissionHelper()
    val activityResultHelper = ActivityResultHelper()
    /**
     * Shared by fixKeyboardIssue, which installs its layout listener and records the view, by the
     * swipe toggle set in onCreate, and by onDestroy, which removes the listener again.
     */
    val keyboardFixHelper = KeyboardFixHelper()
    /**
     * Holds two lists of weak references, overlays (such as the loading view) and dialogs, plus a
     * pending queue; every dialog and overlay query below reads these lists.
     */
    val dialogManager = DialogManager(1)
    /**
     * onActivityResult passes each picked or captured bitmap and path to every callback in this
     * tracker.
     */
    val photoCallbacks = ActivityTracker(1)
    val swipeHelper = ActivitySwipeHelper()
    val savedStateHelper = SavedStateHelper()
    /**
     * 默认是否为内容留出状态栏边距。
     */
    val titleBarTransparent = true
    /**
     * onCreate sets enabled to false, so setContentViewInternal inflates the page layout directly
     * unless a subclass turns the flag back on after super.onCreate.
     */
    val titleBarHelper = TitleBarDelegate()

    /**
     * 持有 Activity 弱引用的主线程 Handler。
     *
     * @param activity 持有该 Handler 的 Activity 实例。
     */
    class ActivityHandler(activity: BaseActivity) : Handler(Looper.getMainLooper()) {
        // A weak reference, so a queued message does not keep a destroyed activity in memory.
        val referenceToActivity = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            referenceToActivity.get()
        }
    }

    /**
     * 检查指定权限的授权状态。
     */
    final override fun checkPermission(context: Context, permission: String?): Int {
        return permissionHelper.checkPermission(context, permission)
    }
    /**
     * 是否启用键盘处理逻辑。
     */
    val keyboardFixEnabled = true
    /**
     * Status-bar color used by onContentChanged when dark mode is on and the status bar is not
     * transparent.
     */
    open fun getDarkStatusBarColor(): Int = 0

    /**
     * 浅色模式下的状态栏颜色。
     */
    open fun getLightStatusBarColor(): Int = 0
    /**
     * When non-null, overrides the light or dark icon choice that onContentChanged makes from dark
     * mode, because it is applied last.
     */
    open fun getStatusBarLight(): Boolean? = null

    /**
     * 是否为内容留出状态栏区域的边距。
     */
    open fun isStatusBarPadding(): Boolean = titleBarTransparent

    // 导航栏颜色
    open fun getNavigationBarColor(): Int = 0
    /**
     * Read in onCreate to attach swipe-back and again in onDestroy to detach it, so the value must
     * not change during the activity's life.
     */
    open fun isSwipeBackEnabled(): Boolean = false

    /**
     * 是否使用透明状态栏。
     */
    open fun isTransparentStatusBar(): Boolean = false

    /**
     * Only when this is true does onContentChanged set up the immersive window and onDestroy
     * remove the keyboard listener.
     */
    open fun isLoginScreen(): Boolean = this is LoginProxyActivity
    /**
     * 是否注册并接收 EventBus 事件。
     */
    open fun shouldPostEventBus(): Boolean = false

    /**
     * 是否在创建时自动显示统一的 Loading 视图。
     * 子类可通过 [dismissLoading] 手动关闭。
     */
    open fun shouldShowLoading(): Boolean = false

    /**
     * 为 true 时不在创建时自动显示 Loading。
     */
    open fun shouldPostLoading(): Boolean = false

    companion object {
        const val DEFAULT_FLAG = 0
    }

    //判断当前是否有特定tag的dialog
    fun hasDialogWithTag(tag: String?): Boolean {
        // Searches only the overlays list, not the dialogs list, and returns false when there is
        // none.
        val loadingList = dialogManager.overlays ?: return false
        return loadingList.any { it?.get()?.getUniqueTag() == tag }
    }

    //判断当前是否有dialog消费了返回键
    fun hasVisibleDialog(): Boolean {
        val regularDialogList = dialogManager.overlays
        // Walks from the end of the list to the start and stops at the first overlay whose
        // handleBackPress returns true; calling this is not read-only, because it asks each
        // overlay to handle a back press.
        for (i in regularDialogList.indices.reversed()) {
            val dialogWeakRef = regularDialogList[i]
            val isVisible = dialogWeakRef?.get()?.handleBackPress() ?: false
            if (isVisible) {
                return true
            }

        }
        return false
    }
    /**
     * 安全区变化回调；子类可根据 [bottomInset] 调整底部内容。
     */
    open fun onInsetsChanged(bottomInset: Int) {
    }

    /**
     * Registers the shared layout listener on the view, then records the view, its FrameLayout
     * params and their height; the height is 0 when the params are not FrameLayout params.
     */
    open fun fixKeyboardIssue(view: View) {
        val helper = keyboardFixHelper
        view.viewTreeObserver?.addOnGlobalLayoutListener(helper.globalLayoutListener)
        helper.contentView = view
        val params = view.layoutParams as? FrameLayout.LayoutParams
        helper.layoutParams = params
        helper.originalHeight = params?.height ?: 0
    }
    final override fun requestPermissionsForced(context: ContextMarker, permissions: Array<String>?, forced: Boolean, callback: PermissionCallback?) {
        permissionHelper.requestPermissionsForced(context, permissions, forced, callback)
    }

    final override fun requestPermission(context: ContextMarker?, permission: String?, onSuccess: ((Boolean) -> Unit)?, onForeverDenied: (() -> Unit)?) {
        permissionHelper.requestPermission(context, permission, onSuccess, onForeverDenied)
    }

    /**
     * 批量申请权限入口。
     *
     * @param requestContext 发起请求的上下文
     * @param permissions    待申请的权限数组
     * @param callback       权限结果回调；权限均已授予时立即回调
     */
    fun requestAppPermissions(requestContext: ContextMarker, permissions: Array<String>, callback: PermissionsResultCallback) {
        val helper = permissionHelper
        // Clears any callback left pending by an earlier request before this one starts.
        helper.pendingCallback = null
        // With no context the method returns without ever calling the callback.
        val context = requestContext.getRequestContext() ?: return
        val deniedPermissions = PermissionHelper.getDeniedPermissions(context, permissions)
        // 0 is PackageManager.PERMISSION_GRANTED, so two already-granted permissions produce the
        // results [0, 0] at once, with no system dialog.
        if (deniedPermissions.isEmpty()) {
            // 全部已授权，直接回调授予结果
            callback.onResult(permissions, IntArray(permissions.size) { 0 })
        } else {
            val activity = context as? Activity
            if (activity != null) {
                // The rationale flag depends only on the first denied permission, and is set only
                // when the context is an Activity.
                helper.showRationale = PermissionHelper.shouldShowRationale(activity, deniedPermissions.first())
            }
            for (permission in deniedPermissions) {
                // Each denied permission is written as false to the permission store before the
                // system request.
                PermissionHelper.permissionStore.encode(permission, false)
            }
            helper.resultCallback = callback
            // The whole permissions array is requested, not only the denied ones, under a request
            // code derived from the callback.
            requestContext.requestPermissions(permissions, PermissionHelper.requestCodeOf(callback))
        }
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both the helper's own handler and the built-in handler get every result, in this order.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        permissionHelper.onBuiltinRequestPermissionsResult(this, requestCode, permissions, grantResults)

    }
    /**
     * 权限请求所用的上下文。
     */
    final override fun getRequestContext(): Context? {
        return this
    }

    /**
     * 设置 Loading 的进度样式。
     */
    fun setLoadingFlower(view: View?) {
    }
    /**
     * 图片选择/拍照结果分发给已注册的回调。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any null entries in the callback list are skipped.
        PhotoUtils.handleActivityResult(this, requestCode, resultCode, data) { bitmap, path ->
            photoCallbacks.callbacks.forEach { action ->
                action?.invoke(bitmap, path)
            }
        }
    }

    override fun onBackPressed() {
        // An overlay that consumed the back press ends handling here.
        if (hasVisibleDialog()) return
        // When the home screen is the only activity left, HomeBackHelper handles back instead of
        // the activity finishing.
        if (ActivityStack.hasSingleActivity() && this is HomeActivity) {
            HomeBackHelper.handleBack(this)
            return
        }
        super.onBackPressed()
    }
    /**
     * 登录页在内容变化时设置沉浸式状态栏、安全区监听与键盘处理。
     */
    final override fun onContentChanged() {
        super.onContentChanged()
        // For other screens nothing beyond the framework's own handling happens.
        if (isLoginScreen()) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.P) {
                val contentView = findViewById<View>(android.R.id.content) as? ViewGroup
                // The root is the first child of the content frame; with no child, the code falls
                // through to the transparent status bar below.
                val rootView = contentView?.getChildAt(0)
                if (rootView != null) {
                    val targetWindow = window
                    // All overridable settings are read once, before any window change.
                    val statusBarPadding = isStatusBarPadding()
                    val lightStatusBarColor = getLightStatusBarColor()
                    val darkStatusBarColor = getDarkStatusBarColor()
                    val navigationBarColor = getNavigationBarColor()
                    val transparentStatusBar = isTransparentStatusBar()
                    val statusBarLight = getStatusBarLight()
                    val onInsets: (Int) -> Unit = { bottomInset -> onInsetsChanged(bottomInset) }
                    if (targetWindow.decorView != null) {
                        // 内容延伸到系统栏下方
                        WindowCompat.setDecorFitsSystemWindows(targetWindow, false)
                        val controller = WindowInsetsControllerCompat(targetWindow, targetWindow.decorView)
                        // Transparent bar: icons are light-styled unless in dark mode and the
                        // navigation bar is left alone. Dark mode: dark-mode color with a
                        // transparent navigation bar. Otherwise: light color and
                        // getNavigationBarColor.
                        if (transparentStatusBar) {
                            targetWindow.statusBarColor = Color.TRANSPARENT
                            controller.isAppearanceLightStatusBars = !FeatureFlagHelper.isDarkMode()
                        } else if (FeatureFlagHelper.isDarkMode()) {
                            controller.isAppearanceLightStatusBars = false
                            targetWindow.statusBarColor = darkStatusBarColor
                            targetWindow.navigationBarColor = Color.TRANSPARENT
                        } else {
                            controller.isAppearanceLightStatusBars = true
                            targetWindow.statusBarColor = lightStatusBarColor
                            targetWindow.navigationBarColor = navigationBarColor
                        }
                        if (statusBarLight != null) {
                            controller.isAppearanceLightStatusBars = statusBarLight
                        }
                        if (statusBarPadding) {
                            // Because the decor no longer fits system windows, the root is pushed
                            // down by the status-bar height so content is not drawn under it.
                            ViewUtils.applyTopPadding(ColorUtilsKt.getStatusBarHeight(targetWindow.context), rootView)
                        }
                        // The listener reports the bottom inset to onInsetsChanged and is told
                        // whether top padding is in use.
                        ViewCompat.setOnApplyWindowInsetsListener(rootView, WindowInsetsPaddingListener(onInsets, statusBarPadding))
                    }

                    // 按需修复键盘问题
                    if (shouldFixKeyboard()) {
                        fixKeyboardIssue(rootView)
                    }
                    // Returning here skips the fallback, which runs only when the content frame
                    // has no child.
                    return
                }
                // Reached when the content frame has no child view.
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }
    /**
     * 初始化滑动返回、状态恢复、EventBus、结果回调与 Loading。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (isSwipeBackEnabled()) {
            // Attached before super.onCreate, so the swipe layout is in place before subclasses
            // build their content.
            swipeHelper.attach(this)
            // 同步滑动返回的开关状态及背景
            keyboardFixHelper.onKeyboardToggle = { enabled ->
                val helper = swipeHelper
                helper.gestureEnabled = enabled
                if (enabled) {
                    // -1 is the ARGB int 0xFFFFFFFF, opaque white, used while the swipe gesture is
                    // enabled.
                    helper.layoutRef?.get()?.setBackgroundColor(-1)
                } else {
                    helper.layoutRef?.get()?.background = null
                }
            }
        }
        // Android 9/10 上为恢复的状态 Bundle 指定 ClassLoader
        if (savedInstanceState != null) {
            val sdkInt = Build.VERSION.SDK_INT
            // Limited to API 28 and 29 behind a runtime flag; it must run before super.onCreate,
            // which reads this Bundle to restore state.
            if ((sdkInt == 29 || sdkInt == 28) && RuntimeFlags.fixBundleClassLoader) {
                savedInstanceState.classLoader = classLoader
                val registryBundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                // Values that are not Bundles are skipped; each nested Bundle gets this class's
                // class loader.
                registryBundle?.keySet()?.forEach { key ->
                    val childBundle = registryBundle.get(key) as? Bundle ?: return@forEach
                    childBundle.classLoader = javaClass.classLoader
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Add activity to tracker
        ActivityStack.activityStack.add(this)
        ActivityHandler(this)
        if (shouldPostEventBus()) {
            // Must pair with the unregister in onDestroy, so shouldPostEventBus should return the
            // same value both times.
            EventBus.getDefault().register(this)
        }
        titleBarHelper.enabled = false
        val resultHelper = activityResultHelper
        resultHelper.resultContract = ResultContract()
        resultHelper.launchContract = LaunchContract()
        // Contracts must be registered during onCreate, because the Activity Result API does not
        // allow registration once the activity has started.
        resultHelper.resultContract?.let { contract ->
            registerForActivityResult(contract) { result -> resultHelper.onResult(result) }
        }
        resultHelper.launchContract?.let { contract ->
            resultHelper.launcher = registerForActivityResult(contract) { result -> resultHelper.onLaunchResult(result) }
        }
        // Shown only when the screen wants a loading view and does not defer it; posting it to the
        // main handler delays it until onCreate has returned.
        if (shouldShowLoading() && !shouldPostLoading()) {
            MainThread.mainHandler.post { showLoading(true) }
        }

        // Gives the content frame the home-tab background color from the application context.
        val contentView = findViewById<View>(android.R.id.content) as? ViewGroup
        contentView?.setBackgroundColor(
            ContextCompat.getColor(AppHolder.getInstance(), R.color.bg_home_tab)
        )

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reusing this activity first closes every tracked dialog.
        dismissAllDialogs()
    }

    /**
     * 关闭所有对话框Fragment，并清空对话框列表与等待队列。
     */
    fun dismissAllDialogs() {
        val regularDialogList = dialogManager.dialogs
        if (regularDialogList != null) {
            // Only dialogs that are still alive and added are dismissed; state loss is allowed and
            // exceptions are ignored, so one failing dialog does not stop the rest.
            for (i in regularDialogList.indices) {
                val weakRef = regularDialogList[i]
                val dialog = weakRef?.get()
                if (dialog != null && dialog.isAdded) {
                    try {
                        dialog.dismissAllowingStateLoss()
                    } catch (e: Exception) {
                        // 忽略关闭对话框时的异常
                    }
                }
            }
            // The list is cleared even of cleared references; the overlays list is not touched.
            regularDialogList.clear()
        }
        dialogManager.pendingQueue?.clear()
    }
    /**
     * 关闭 Loading。
     */
    fun dismissLoading() {
        getLoading()?.dismiss()
    }
    /**
     * 获取当前 Loading 组件实例。
     */
    fun getLoading(): Dismissible? {
        // The loading overlay is the first live overlay whose tag is "LoadingView".
        return dialogManager.overlays?.firstOrNull { v -> v?.get()?.getUniqueTag() == "LoadingView" }?.get()
    }
    /**
     * 显示 Loading 覆盖层；[isFade] 为 true 时使用半透明背景。
     */
    fun showLoading(isFade: Boolean) {

        // The factory builds the view only when obtain calls it, and show runs only when obtain
        // returns non-null.
        Dismissible.obtain(this) {
            val loading = LoadingView(this@BaseActivity)
            if (isFade) {
                loading.setBackgroundColor(Color.parseColor("#26000000"))
            } else {
                loading.setBackgroundColor(Color.TRANSPARENT)
            }
            loading
        }?.show(this)

    }

    //移除loading
    fun removeLoading(loadingAnim: Dismissible?) {
        // Removes the first reference whose referent equals the argument, then stops; a null
        // argument matches the first cleared reference.
        val iterator = dialogManager.overlays?.iterator() ?: return
        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            if (weakRef?.get() == loadingAnim) {
                iterator.remove() // 移除目标弱引用
                return
            }
        }
    }
    // 已有dialog移除
    fun removeDialog(dialog: BaseDialogFragment?) {
        val iterator = dialogManager.dialogs?.iterator() ?: return
        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            if (weakRef?.get() == dialog) {
                iterator.remove() // 移除目标弱引用
                return
            }
        }
    }
    // 判断是否应该修复键盘问题
    open fun shouldFixKeyboard(): Boolean {
        return keyboardFixEnabled
    }

    override fun onDestroy() {
        // 清理显示的对话框
        dismissAllDialogs()
        super.onDestroy()
        if (shouldPostEventBus()) {
            EventBus.getDefault().unregister(this)
        }

        // 移除登录页面的键盘监听器
        if (isLoginScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val helper = keyboardFixHelper
            val observer = helper.contentView?.viewTreeObserver
            if (observer != null && observer.isAlive) {
                observer.removeOnGlobalLayoutListener(helper.globalLayoutListener)
            }
        }

        // 卸载滑动关闭，清除监听器
        if (isSwipeBackEnabled()) {
            val helper = swipeHelper
            // Detaches the panel listener and drops both references so the swipe helper no longer
            // points at this activity.
            helper.layoutRef?.get()?.removePanelSlideListener(helper)
            helper.activityRef = null
            helper.layoutRef = null
            EventBus.getDefault().unregister(helper)
        }
    }

    /**
     * Final, so every layout-resource content view takes the title-bar and validation path below.
     */
    final override fun setContentView(layoutResID: Int) {
        setContentViewInternal(layoutResID, false)
    }
    fun setContentViewInternal(layoutResID: Int, direct: Boolean) {
        if (!direct) {
            if (layoutResID == 0) {
                // A layout id of 0 fails fast with an exception instead of showing an empty
                // screen.
                throw RuntimeException("Layout is empty. Must call setContentView before return onCreateViewLayoutId.")
            }
            if (titleBarHelper.enabled) {
                // 先设置带标题栏的容器布局，再把页面布局放入其中
                setContentViewInternal(TitleBarDelegate.CONTAINER_LAYOUT_ID, true)
                val root = findViewById<View>(android.R.id.content)
                titleBarHelper.attachContent(this, root, layoutResID)
                val titleBar = titleBarHelper.titleBar
                if (titleBarHelper.enabled) {
                    titleBar.setupBackButton(this)
                }
                window.callback?.onContentChanged()
            } else {
                setContentViewInternal(layoutResID, true)
            }
            return
        }

        // 设置内容视图，并在 onContentChanged 中处理沉浸式与插图监听
        super.setContentView(layoutResID)
    }

}

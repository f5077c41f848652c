/*
 * Base activity that forwards permission calls to a PermissionManager, tracks DialogFragments and
 * Overlays through weak references in a DialogRegistry, and routes setContentView through
 * attachTitleBar so an optional title-bar host can wrap the layout. onCreate sets up swipe-back,
 * class loaders for restored state, the activity stack, the event bus and the result launchers
 * before subclasses set their content. When isLoginProxy() is true on API 28+, onContentChanged
 * builds edge-to-edge status bar colors, top padding and the keyboard resizer, and onDestroy
 * undoes the listener and swipe-back registrations. Back presses reach tracked overlays, newest
 * first, before the default handling. Subclasses tune this by overriding the open boolean and
 * color hooks, most of which are read in onContentChanged.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginContract
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCallbackHandler
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BackPressHelper
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.PaddingInsetsListener
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setPaddingTop
import cn.pelrodor.ai.common.swipe.ActivitySwipeHelper
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SaveResultOrLoadingAction
import app.core.AppHolder
import dialogs.DialogRegistry
import ui.keyboard.KeyboardLayoutListener
import ui.keyboard.KeyboardResizer
import w5.PermissionManager
import w5.PermissionRequestContext
import w5.PermissionRequester
import w5.PermissionResultHandler
import w5.PermissionResultListener
import state.ConfigState
import app.ui.widget.BaseDialogFragment2
import app.ui.widget.Overlay
import app.ui.widget.TitleBarAttacher

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus

/**
 * Implements both permission interfaces, so an activity can pass itself as the
 * PermissionRequestContext argument of its own requests.
 */
open class BaseActivity : AppCompatActivity(), PermissionRequester,
    PermissionRequestContext {
    /**
     * 加载动画视图
     */
    @JvmField
    var loadingFlower: View? = null

    /**
     * 权限管理助手，处理动态权限申请与结果回调
     */
    val permissionHelper = PermissionManager()

    /**
     * ActivityResult 契约与 launcher 的持有者
     */
    val resultLaunchers = ResultLaunchers()

    /**
     * 软键盘适配，通过监听布局高度变化来调整根视图，解决键盘遮挡输入框问题
     * 仅在 isKeyboardFixEnabled() 返回 true 时启用
     */
    val keyboardFixer = KeyboardResizer().also { it.listener = KeyboardLayoutListener(it) }

    /**
     * 对话框管理器，统一存储和管理应用内的 DialogFragment 及自定义 Overlay 对话框
     */
    val dialogRegistry = DialogRegistry().also {
        // Entries are weak references, so an entry whose dialog was collected returns null from
        // get(), and every lookup below tolerates that.
        it.dialogs = ArrayList<WeakReference<BaseDialogFragment2>?>()
        // Set here and never reassigned in this class; dispatchBackPressed casts this list as
        // non-null and relies on it.
        it.overlays = ArrayList<WeakReference<Overlay>?>()
    }

    /**
     * 图片结果相关回调存储
     */
    val imageCallbacks = CopyOnWriteArrayList<(Bitmap, String) -> Unit>()

    /**
     * 侧滑返回辅助类，实现侧边滑动返回上一页面的功能
     */
    val swipeBackHelper = ActivitySwipeHelper()

    /**
     * 标题栏综合管理器，负责将自定义标题栏附加到根布局并进行绑定
     */
    val titleBarHolder = TitleBarAttacher()

    /**
     * 是否为内容视图添加状态栏高度的顶部内边距。
     * 默认启用，子类可重写以禁用。
     */
    open fun isStatusBarTintEnabled(): Boolean = true

    /**
     * 是否启用键盘适配功能。
     * 默认启用，子类可重写以禁用。
     */
    open fun isKeyboardFixEnabled(): Boolean = true

    /**
     * 状态栏是否使用浅色外观（深色图标）。
     * 默认返回 null，即不修改，子类可根据 Activity 背景颜色重写。
     */
    open fun getStatusBarIconLight(): Boolean? = null

    /**
     * 是否将状态栏设置为透明。
     * 默认 false，子类可重写以启用透明状态栏。
     */
    open fun isStatusBarTransparent(): Boolean = false

    /**
     * 导航栏背景颜色（状态栏非透明时生效）。
     * 默认 Color.TRANSPARENT（透明），子类可重写以自定义颜色。
     */
    open fun getNavigationBarColor(): Int = Color.TRANSPARENT

    /**
     * 是否在 onCreate 中注册、onDestroy 中注销事件总线。
     * 默认 false，需要事件总线的子类应重写返回 true。
     */
    open fun isEventBusEnabled(): Boolean = false

    /**
     * 返回 true 时，onCreate 不会投递 shouldShowDebugPanel() 对应的任务。
     * 默认 false，子类可重写。
     */
    open fun shouldUseDefaultTitle(): Boolean = false

    /**
     * 在 onContentChanged 中读取窗口配置时调用的钩子。
     * 默认为空实现。
     */
    @CallSuper
    open fun onBeforeDecorSetup() {
    }

    /**
     * 状态栏背景颜色（状态栏非透明时生效）。
     * 默认使用 Color.TRANSPARENT（透明）。
     */
    @ColorInt
    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Final so that every permission request from a subclass goes through the shared
     * permissionHelper.
     */
    final override fun requestPermissionsWithCallback(
        ctx: PermissionRequestContext,
        permissions: Array<String>,
        allowDenied: Boolean,
        callback: PermissionResultListener
    ) {
        permissionHelper.requestPermissionsWithCallback(ctx, permissions, allowDenied, callback)
    }

    /**
     * The activity is its own Context for permission checks.
     */
    final override fun getContext2(): Context = this

    /**
     * 请求单个权限
     */
    final override fun requestSinglePermission(
        context: PermissionRequestContext, permission: String,
        requestSystem: Boolean, onDenied: ((Boolean) -> Unit)?,
        onGranted: () -> Unit
    ) {
        permissionHelper.requestSinglePermission(
            context, permission,
            requestSystem, onDenied,
            onGranted
        )
    }

    /**
     * 显示加载视图，已分离的旧视图会被移除并重新创建
     */
    fun showLoadingView(show: Boolean) {
        // A factory is built on every call but only invoked when there is no usable loading view;
        // the show flag affects only a newly built view.
        val factory = SaveResultOrLoadingAction(this, show)
        var loadingView = getLoadingView()
        if (loadingView == null) {
            // The factory result must be an Overlay; anything else throws ClassCastException here.
            loadingView = factory.invoke() as Overlay
        } else if (loadingView.isDetached()) {
            removeTaggedDialog(loadingView)
            loadingView = factory.invoke() as Overlay
        }
        // Both a reused view and a newly built one are shown against this activity.
        loadingView.show(this)
    }

    /**
     * 隐藏加载视图
     */
    fun dismissLoadingView() {
        // Does nothing when no Overlay tagged "LoadingView" is tracked.
        getLoadingView()?.dismiss()
    }

    /**
     * Open so a subclass can opt in; this gates both the window setup in onContentChanged and the
     * keyboard-listener removal in onDestroy.
     */
    open fun isLoginProxy() = this is LoginProxyActivity

    /**
     * 获取加载视图
     */
    fun getLoadingView(): Overlay? {
        // Returns the first live overlay tagged "LoadingView", or null if the list is null, has no
        // match, or the match was collected.
        @Suppress("UNCHECKED_CAST")
        val overlays = dialogRegistry.overlays as ArrayList<WeakReference<Overlay>?>?
        return overlays?.find { it?.get()?.uniqueTag == "LoadingView" }?.get()
    }

    /**
     * 从最后添加的 Overlay 开始分发返回事件。
     */
    fun dispatchBackPressed(): Boolean {
        @Suppress("UNCHECKED_CAST")
        val list = dialogRegistry.overlays as ArrayList<WeakReference<Overlay>?>
        // Walks from the end so the most recently added overlay handles back first; with overlays
        // [A, B], if B returns true, A is never asked.
        for (i in list.size - 1 downTo 0) {
            if (list[i]?.get()?.onBackPressed() == true) {
                return true
            }
        }
        // False lets onBackPressed fall through to the home check and the default behavior.
        return false
    }

    /**
     * 判断当前是否存在唯一 tag 相同的 Overlay
     */
    fun hasTag(tag: String): Boolean {
        // A null list or collected entries count as no match.
        @Suppress("UNCHECKED_CAST")
        val overlays = dialogRegistry.overlays as ArrayList<WeakReference<Overlay>?>?
        return overlays?.any { it?.get()?.uniqueTag == tag } ?: false
    }

    /**
     * 添加图片结果回调
     */
    fun addBitmapCallback(listener: ((Bitmap, String) -> Unit)?) {
        // Null listeners are ignored, and the contains check keeps the same lambda instance from
        // being registered twice.
        if (listener != null) {
            val callbacks = imageCallbacks
            if (!callbacks.contains(listener)) {
                callbacks.add(listener)
            }
        }
    }

    /**
     * 移除图片结果回调
     */
    fun removeBitmapCallback(listener: (Bitmap, String) -> Unit) {
        // No-op if the listener was never added.
        imageCallbacks.remove(listener)
    }

    /**
     * 从自定义 Overlay 列表中分离一个指定的 Dialog（从列表中移除）。
     */
    fun removeTaggedDialog(dialog: Overlay) {
        // Removes only the first entry whose dialog equals the argument; iterator.remove avoids a
        // ConcurrentModificationException while scanning.
        @Suppress("UNCHECKED_CAST")
        val overlays = dialogRegistry.overlays as ArrayList<WeakReference<Overlay>?>?
        val iterator = overlays?.iterator() ?: return
        while (iterator.hasNext()) {
            if (iterator.next()?.get() == dialog) {
                iterator.remove()
                return
            }
        }
    }

    /**
     * 从 DialogFragment 列表中分离一个指定的 Dialog（从列表中移除）。
     */
    fun removeDialog(dialog: BaseDialogFragment2) {
        // Same first-match removal as removeTaggedDialog, applied to the DialogFragment list.
        @Suppress("UNCHECKED_CAST")
        val dialogs = dialogRegistry.dialogs as ArrayList<WeakReference<BaseDialogFragment2>?>?
        val iterator = dialogs?.iterator() ?: return
        while (iterator.hasNext()) {
            if (iterator.next()?.get() == dialog) {
                iterator.remove()
                return
            }
        }
    }

    /**
     * 清空所有保存的 Dialog
     */
    fun clearDialogs() {
        @Suppress("UNCHECKED_CAST")
        val dialogs = dialogRegistry.dialogs as ArrayList<WeakReference<BaseDialogFragment2>?>?
        if (dialogs != null) {
            // Iterates a copy, so the list can change during dismiss() without breaking the loop;
            // only fragments still added are dismissed.
            for (ref in dialogs.toList()) {
                val dialog = ref?.get()
                if (dialog != null && dialog.isAdded) {
                    dialog.dismiss()
                }
            }
        }
        // Entries are cleared whether or not they were dismissed, and the pending queue is emptied
        // too; tracked Overlays are left in place.
        dialogs?.clear()
        (dialogRegistry.pendingDialogs as ConcurrentLinkedDeque<*>?)?.clear()
    }

    /**
     * 设置内容布局；hasTitleBar 为 false 且标题栏启用时，先设置标题栏宿主布局再附加内容。
     */
    fun attachTitleBar(layoutResId: Int, hasTitleBar: Boolean) {
        // Example with the title bar enabled: setContentView(id) leads here with false; the host
        // layout is set through the recursive true call, then id is attached inside
        // android.R.id.content.
        if (!hasTitleBar) {
            // Zero is rejected before any layout is set.
            if (layoutResId == 0) {
                throw RuntimeException("Layout is empty. Must call setContentView before return onCreateViewLayoutId.")
            }
            // The recursive call with true goes straight to super.setContentView with the host
            // layout.
            if (titleBarHolder.enabled) {
                // 重新设置布局，包含标题栏宿主容器
                attachTitleBar(TitleBarAttacher.baseLayoutId, true)
                titleBarHolder.attach(
                    this, findViewById<View>(android.R.id.content), layoutResId
                )
                val titleBar = titleBarHolder.titleBar
                if (titleBarHolder.enabled) {
                    titleBar.bindActivity(this)
                }
                // super.setContentView already fired onContentChanged while only the host was
                // present; calling it again lets that code see the fully attached content.
                val content = window.callback
                content?.onContentChanged()
            } else {
                // Without a title bar, the layout is set directly through the true branch.
                attachTitleBar(layoutResId, true)
            }
        } else {
            super.setContentView(layoutResId)
        }
    }

    /**
     * Only this int overload is redirected; the View overloads still go straight to AppCompat.
     */
    final override fun setContentView(layoutResID: Int) {
        attachTitleBar(layoutResID, false)
    }

    final override fun checkPermissionState(context: Context, permission: String): Int =
        permissionHelper.checkPermissionState(context, permission)

    /**
     * 申请权限；全部已授予时直接回调结果
     */
    fun dispatchPermissionRequest(
        ctx: PermissionRequestContext,
        permissions: Array<String>,
        callback: PermissionResultHandler
    ) {
        val helper = permissionHelper
        helper.pendingCallback = null
        // ctx must be a BaseActivity, or this cast throws ClassCastException.
        val activity = ctx as BaseActivity
        val denied = PermissionManager.filterDenied(activity, permissions)
        // If nothing is denied, the callback runs synchronously with PERMISSION_GRANTED for each
        // entry, e.g. two permissions give [0, 0], and no system dialog appears.
        if (denied.isEmpty()) {
            // 全部已授予，直接回调
            val grantResults = IntArray(permissions.size) {
                android.content.pm.PackageManager.PERMISSION_GRANTED
            }
            callback.onPermissionsResult(permissions, grantResults)
            return
        }
        // A rationale is shown only for the first denied permission.
        helper.rationaleDialog = PermissionManager.showRationale(
            activity, denied.first()
        )
        for (perm in denied) {
            PermissionManager.permissionStore.encode(perm, false)
        }
        // Stored so the result in onRequestPermissionsResult can reach this handler.
        helper.pendingHandler = callback
        // Activity request codes must fit in 16 bits, so the hash is masked; for example
        // 0x12345678 becomes 0x5678.
        val requestCode = callback.hashCode() and 0xFFFF
        // The full array is requested, including permissions that are already granted.
        ctx.requestPermissions(permissions, requestCode)
    }

    @CallSuper
    open fun fixKeyboardIssue(view: View) {
        val fixer = keyboardFixer
        // The view is stored next so onDestroy can find the observer and remove this same
        // listener.
        view.viewTreeObserver?.addOnGlobalLayoutListener(fixer.listener)
        fixer.view = view

        // 记录原始参数
        val params = view.layoutParams as? FrameLayout.LayoutParams
        fixer.layoutParams = params
        // The original height is recorded only for FrameLayout params; any other or missing params
        // leave layoutParams null and height 0.
        fixer.originalHeight = params?.height ?: 0
    }

    final override fun onContentChanged() {
        // Super runs first, so the base content handling is done before the window is adjusted.
        super.onContentChanged()
        // Outside login-proxy activities on API 28+, nothing below runs, including the keyboard
        // fix.
        if (isLoginProxy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Null when android.R.id.content has no child yet; then only the status bar color is
            // reset.
            val contentView = getContentView()
            if (contentView != null) {
                val useTint = isStatusBarTintEnabled()
                val statusBarColor = getStatusBarColor()
                // Runs after useTint and statusBarColor are read but before the navigation color,
                // transparency and icon values, so only those later reads can reflect changes the
                // hook makes.
                onBeforeDecorSetup()

                val navigationBarColor = getNavigationBarColor()
                val isTransparent = isStatusBarTransparent()
                val iconLight = getStatusBarIconLight()
                val insetsCallback: (Int) -> Unit = { CallbackDispatcher2(this, 26).invoke(it) }

                // --- 委托 WindowInsetsControllerCompat 处理图标颜色和透明状态栏 ---
                window.decorView?.let { decorView ->
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    // setDecorFitsSystemWindows(false) lets content draw behind the system bars,
                    // which is why top padding is added below.
                    val insetsController =
                        WindowInsetsControllerCompat(window, decorView)

                    // Both branches ask for light status bar appearance (dark icons); only the
                    // opaque branch sets the status and navigation bar colors.
                    if (isTransparent) {
                        window.statusBarColor = Color.TRANSPARENT
                        insetsController.isAppearanceLightStatusBars = true
                    } else {
                        insetsController.isAppearanceLightStatusBars = true
                        window.statusBarColor = statusBarColor
                        window.navigationBarColor = navigationBarColor
                    }

                    // A non-null override wins; for example, false gives light icons even on the
                    // transparent bar.
                    if (iconLight != null) {
                        insetsController.isAppearanceLightStatusBars = iconLight
                    }

                    // 为内容视图留出状态栏高度
                    if (useTint) {
                        // Padding is applied right away instead of waiting for the first insets
                        // dispatch.
                        val statusBarHeight = AppUtils.getStatusBarHeight(window.context)
                        setPaddingTop(statusBarHeight, contentView)
                    }

                    val insetsListener =
                        PaddingInsetsListener(useTint, insetsCallback)
                    // A view holds one insets listener, so this replaces any earlier one on
                    // contentView.
                    ViewCompat.setOnApplyWindowInsetsListener(contentView, insetsListener)
                }
            } else {
                window.statusBarColor = Color.TRANSPARENT
            }

            // 修复键盘遮挡问题
            (findViewById<View?>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                ?.let { if (isKeyboardFixEnabled()) fixKeyboardIssue(it) }
        }
    }

    open fun onLayoutResourceChanged(layoutResId: Int) = Unit

    fun setLoadingFlower(view: View?) {
        loadingFlower = view
    }

    @CallSuper
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Each result goes to both helper entry points in this order, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val helper = permissionHelper
        helper.onRequestResult(this, requestCode, permissions, grantResults)
        helper.onRequestResultFallback(
            this,
            requestCode,
            permissions,
            grantResults,
        )
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // 是否启用侧滑返回功能（子类重写 usesSwipeBack()）
        val useSwipeBack = usesSwipeBack()
        // Swipe-back is attached before super.onCreate and the subclass's own setup.
        if (useSwipeBack) {
            val helper = swipeBackHelper
            // Wraps the decor view's content in the sliding pane and registers the helper on the
            // event bus.
            helper.attach(this)
            // The swipe gesture is on only while the keyboard is shown, with a white background.
            keyboardFixer.heightCallback = { enabled ->
                helper.enabled = enabled
                if (enabled) {
                    helper.paneLayoutRef?.get()?.setBackgroundColor(-1)
                } else {
                    helper.paneLayoutRef?.get()?.background = null
                }
            }
        }
        // 在 Android 9/10 上为恢复的状态 Bundle 设置类加载器
        if (savedInstanceState != null && (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) && ConfigState.isEnabled) {
            // Before super.onCreate restores state on API 28 and 29 with ConfigState enabled, the
            // Bundle gets this class loader so app Parcelables can be unmarshalled.
            savedInstanceState.classLoader = classLoader
            val registryBundle: Bundle? =
                savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
            if (registryBundle != null) {
                // Each nested Bundle under the saved-state registry key gets a class loader as
                // well; values that are not Bundles are left as they are.
                registryBundle.keySet()?.forEach { key ->
                    val value = registryBundle.get(key)
                    if (value is Bundle) {
                        value.classLoader = this.javaClass.classLoader
                    }
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate, so the stack holds only activities whose base creation
        // has finished.
        ActivityStack.activityStack.add(this)
        WeakHandler(this)
        if (isEventBusEnabled()) {
            // EventBus throws when a registered class has no @Subscribe methods, so a subclass
            // that enables this needs at least one.
            EventBus.getDefault().register(this)
        }
        // This is set before subclasses call setContentView after super.onCreate, so
        // attachTitleBar takes the direct path unless the subclass shows the title bar.
        titleBarHolder.enabled = isTitleBarVisible()
        // 注册 ActivityResult launcher
        resultLaunchers.run {
            galleryLauncher = ActivityResultContracts.GetContent()
            // Contracts must be registered before the activity is started, which is why this
            // happens in onCreate; the one-key result goes to the callback held in value.
            oneKeyLauncher = OneKeyLoginContract(1)
            (galleryLauncher as ActivityResultContracts.GetContent?)?.let { contract ->
                registerForActivityResult(contract) { }
            }
            (oneKeyLauncher as OneKeyLoginContract?)?.let { contract ->
                oneKeyLoginLauncher =
                    registerForActivityResult(contract) { bundle ->
                        // The pending one-key login callback gets the result bundle.
                        (value as CallbackDispatcher?)?.invoke(bundle!!)
                    }
            }
        }
        // Posted to the main thread, so it runs after onCreate returns; subclasses that return
        // true from shouldUseDefaultTitle, such as SingleFragmentActivity, never get it.
        if (shouldShowDebugPanel() && !shouldUseDefaultTitle()) {
            MainThread.handler.post { showLoadingView(true) }
        }
        val rootView: View? =
            findViewById(android.R.id.content)
        // The content container's background is set before a subclass sets its layout;
        // getInstance() throws if the application was never assigned.
        if (rootView is ViewGroup) rootView.setBackgroundColor(
            (AppHolder.getInstance() as FlowApplication).getColor(
                R.color.bg_home_tab
            )
        )
    }

    open fun shouldShowDebugPanel() = false

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When an existing instance gets a new intent, its tracked dialog fragments are dismissed
        // and the pending queue is cleared.
        clearDialogs()
    }

    /**
     * Whether setContentView wraps the layout in the title-bar host (NormalTitleBar with a back
     * button). Default false.
     */
    open fun isTitleBarVisible(): Boolean = false

    /**
     * 是否使用侧滑返回功能，默认 false。
     */
    open fun usesSwipeBack(): Boolean = false

    /**
     * 获取根布局，用于调整内边距
     */
    open fun getContentView(): View? {
        // With the title-bar host in use, this child is the host layout's root, not the subclass
        // layout.
        val root = findViewById<View?>(android.R.id.content) as? ViewGroup
        return root?.getChildAt(0)
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy tears down the fragment manager.
        clearDialogs()
        super.onDestroy()
        // Must return the same value as in onCreate, since register and unregister are gated by
        // the same call.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        // 移除键盘布局监听
        if (isLoginProxy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyboardFixer.view.let { keyboardRoot ->
                val viewTreeObserver = keyboardRoot?.viewTreeObserver
                // Removing a listener from a dead ViewTreeObserver throws IllegalStateException,
                // hence the isAlive check.
                if (viewTreeObserver?.isAlive == true) {
                    viewTreeObserver.removeOnGlobalLayoutListener(keyboardFixer.listener)
                }
            }
        }
        // Undoes what onCreate did for swipe-back: removes the slide listener, drops both
        // references and unregisters the helper from the event bus.
        if (usesSwipeBack()) {
            val helper = swipeBackHelper
            helper.paneLayoutRef?.get()?.removePanelSlideListener(helper)
            helper.activityRef = null
            helper.paneLayoutRef = null
            EventBus.getDefault().unregister(helper)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to PhotoUtils together with a handler bound to this activity.
        PhotoUtils.onPhotoResult(
            this, requestCode, resultCode, data,
            NotificationCallbackHandler(this, 2)
        )
    }

    override fun onBackPressed() {
        // An overlay that consumes the press stops all further handling.
        if (dispatchBackPressed()) return
        // When the only activity left is HomeActivity, BackPressHelper handles the press instead
        // of the default finish.
        if (ActivityStack.hasSingleActivity() && this is HomeActivity) {
            BackPressHelper.onBackPressed(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The activity-result contracts registered in onCreate, the one-key login launcher, and the
     * callback waiting for its result.
     */
    class ResultLaunchers {
        var galleryLauncher: ActivityResultContract<*, *>? = null
        var oneKeyLauncher: ActivityResultContract<*, *>? = null
        var oneKeyLoginLauncher: ActivityResultLauncher<*>? = null
        /**
         * Holds the pending one-key login callback; the launcher's result handler casts it to
         * CallbackDispatcher.
         */
        var value: Any? = null
    }

    /**
     * 持有 Activity 弱引用的主线程 Handler
     */
    class WeakHandler(activity: BaseActivity) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference, so a queued message does not keep the activity reachable.
         */
        val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()
        }
    }
}

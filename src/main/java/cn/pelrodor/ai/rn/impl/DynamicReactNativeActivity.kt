/*
 * Downloads a React Native JS bundle named by the launching intent and hosts it in a
 * ReactInstanceManager that this activity builds itself. onCreate installs an exception handler,
 * reads the extras and starts a pinch detector, then a coroutine fetches and unpacks the bundle
 * and hands the folder to startReactNative. That method checks the files, builds the manager,
 * starts the root view with launch options and shows a one-time guide. Every failing stage ends in
 * showCrashDialog instead of a crash. Back, new intent, activity result, permission and focus
 * events go to the manager once it exists, and onDestroy tears it down and restores the earlier
 * exception handler.
 */
package cn.pelrodor.ai.rn.impl

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import cl.json.RNSharePackage
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.copyToClipboard
import cn.pelrodor.ai.rn.impl.apikey.RNAuthPackage
import cn.pelrodor.ai.rn.impl.jsbridge.IFlowNativeBridgePackage
import com.airbnb.android.react.lottie.LottiePackage
import com.calendarevents.RNCalendarEventsPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.mkuczera.RNReactNativeHapticFeedbackPackage
import com.mrousavy.camera.react.CameraPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.reactnativecommunity.clipboard.ClipboardPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.reactnativedocumentpicker.RNDocumentPickerPackage
import com.reactnativekeyboardcontroller.KeyboardControllerPackage
import com.rnfs.RNFSPackage
import com.sensors.RNSensorsPackage
import com.shopify.reactnative.skia.RNSkiaPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.tflite.TflitePackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.visioncameraresizeplugin.VisionCameraResizePluginPackage
import com.worklets.WorkletsCorePackage
import com.zoontek.rnpermissions.RNPermissionsPackage
import app.ui.widget.ConfirmDialogUtil.showConfirmDialog
import expo.modules.ExpoModulesPackage
import fr.greweb.reactnativeviewshot.RNViewShotPackage
import io.invertase.notifee.NotifeePackage
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap

class DynamicReactNativeActivity : BaseActivity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Stays null until startReactNative succeeds, so a failed or still-loading bundle leaves no
     * content view and nothing to unmount.
     */
    private var rootView: ReactRootView? = null
    /**
     * The forwarding overrides below reach it through safe calls, so any event that arrives before
     * setup finishes is ignored by React Native.
     */
    private var instanceManager: ReactInstanceManager? = null
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * The default handler that was in place before onCreate, restored by onDestroy.
     */
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * The exact handler instance installed by onCreate; onDestroy compares against it by identity
     * so it never overwrites a handler that another component set later.
     */
    private var installedExceptionHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        private const val TAG = "DynamicReactNativeAct"

        // Read (and not used) by the merged pinch-to-close lambda, ActionDispatcher(18).
        @JvmField
        val defaultErrorCode = 0

        /**
         * An uncaught exception from React Native or Expo code (ReactExceptionHandler): shown in
         * the crash dialog instead of ending the app.
         */
        fun showFriendlyError(activity: DynamicReactNativeActivity, e: Throwable) {
            // Uses the same report and exit/copy dialog as the setup failure paths.
            activity.showCrashDialog("React Native runtime error", e)
        }


        /**
         * Each failure path logs, calls showCrashDialog and returns before setContentView, so the
         * loading screen stays the only content. It must run on the main thread because it creates
         * views and calls setContentView.
         */
        fun startReactNative(
            activity: DynamicReactNativeActivity,
            bundlePath: String,
            route: String,
            params: HashMap<String, Any?>?,
        ) {

            // 1. Check JS bundle before starting
            val bundleFile = File(bundlePath, "index.android.bundle")
            // The bundle must be a file named index.android.bundle directly inside bundlePath;
            // without it no manager is built at all.
            if (!bundleFile.exists()) {
                Log.e(TAG, "Bundle file not found: ${bundleFile.absolutePath}")
                activity.showCrashDialog("Bundle file not found", java.io.FileNotFoundException(bundleFile.absolutePath))
                return
            }

            // 2. Check assets directory
            val assetsDir = File(bundlePath, "assets")
            // Missing assets are only logged; startup continues, and images that point at that
            // folder may fail to load later.
            if (assetsDir.exists()) {
                Log.e(TAG, "Assets directory found: ${assetsDir.absolutePath}")
            } else {
                Log.w(TAG, "Assets directory not found at: ${assetsDir.absolutePath}")
            }

            // 3. Only create view and startReactApplication after validation passes
            try {
                var instanceManagerRef: ReactInstanceManager? = null
                val manager =
                    ReactInstanceManager.builder()
                        .setApplication(activity.application)
                        .setCurrentActivity(activity)
                        .setJSBundleFile(bundleFile.absolutePath)
                        .addPackage(MainReactPackage())
                        .addPackage(ExpoModulesPackage())
                        .addPackage(RNGestureHandlerPackage())
                        .addPackage(SafeAreaContextPackage())
                        .addPackage(RNScreensPackage())
                        .addPackage(ImagePickerPackage())
                        .addPackage(AsyncStoragePackage())
                        .addPackage(ClipboardPackage())
                        .addPackage(NotifeePackage())
                        .addPackage(RNPermissionsPackage())
                        .addPackage(RNSharePackage())
                        .addPackage(SvgPackage())
                        .addPackage(RNCWebViewPackage())
                        .addPackage(RNAuthPackage())
                        .addPackage(IFlowNativeBridgePackage())
                        .addPackage(DynamicAssetsPackage("file://$bundlePath"))
                        .addPackage(CameraPackage())
                        .addPackage(LottiePackage())
                        .addPackage(RNDocumentPickerPackage())
                        .addPackage(RNSensorsPackage())
                        .addPackage(RNReactNativeHapticFeedbackPackage())
                        .addPackage(RNFSPackage())
                        .addPackage(RNViewShotPackage())
                        .addPackage(CameraRollPackage())
                        .addPackage(RNCalendarEventsPackage())
                        .addPackage(KeyboardControllerPackage())
                        .addPackage(RNSkiaPackage())
                        .addPackage(TflitePackage())
                        .addPackage(WorkletsCorePackage())
                        .addPackage(com.visioncameraresizeplugin.VisionCameraResizePluginPackage())
                        .addPackage(CustomReanimatedPackage { instanceManagerRef!! })
                        .setUseDeveloperSupport(false)
                        .setInitialLifecycleState(LifecycleState.RESUMED)
                        .build()

                // Assigned right after build so the deferred lambda can resolve the manager from
                // then on.
                instanceManagerRef = manager

                // Both fields must be set before startReactApplication, which reads
                // activity.instanceManager and runs on activity.rootView.
                activity.instanceManager = manager
                activity.rootView = ReactRootView(activity)

                val launchOptions =
                    Arguments.createMap().apply {
                        // The route comes from the intent extra and defaults to "/".
                        putString("initialRoute", route)

                        // Pass the assets base path for resource loading
                        // Assets are in {bundlePath}/assets/
                        val dynamicAssetsPath = "file://$bundlePath"
                        putString("dynamicAssetsPath", dynamicAssetsPath)

                        // Debug logging
                        Log.d(TAG, "Bundle path: ${bundleFile.absolutePath}")
                        Log.d(TAG, "Assets base path passed to RN: $dynamicAssetsPath")
                        Log.d(TAG, "Expected image path: $dynamicAssetsPath/assets/images/ic_default_avatar.png")

                        // Only String, Int, Double and Boolean values are copied; any other type,
                        // null included, is dropped without notice. Example: {"name": "a", "id":
                        // 5L} becomes params {"name": "a"}.
                        if (params != null) {
                            val paramsMap = Arguments.createMap()
                            params.forEach { (key, value) ->
                                when (value) {
                                    is String -> paramsMap.putString(key, value)
                                    is Int -> paramsMap.putInt(key, value)
                                    is Double -> paramsMap.putDouble(key, value)
                                    is Boolean -> paramsMap.putBoolean(key, value)
                                }
                            }
                            putMap("params", paramsMap)
                        }
                    }

                // A separate try so that a start failure gets its own dialog title and returns
                // before the view is attached or the guide is shown.
                try {
                    // "TestApp" must match the component name that the bundle registers, or no UI
                    // is rendered.
                    activity.rootView?.startReactApplication(
                        activity.instanceManager,
                        "TestApp",
                        Arguments.toBundle(launchOptions),
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Error starting React application", e)
                    activity.showCrashDialog("React application startup failed", e)
                    return
                }

                // The root view is attached only after the start succeeds.
                activity.setContentView(activity.rootView)
                // Runs after setContentView so the overlay is added above the React content in the
                // decor view.
                activity.showFirstLaunchGuide()
                Log.d(TAG, "React Native setup completed successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Error setting up React Native", e)
                activity.showCrashDialog("React Native setup failed", e)
            }
        }
    }

    /**
     * Builds a plain-text report: title, exception class, message and stack frames, then the same
     * three parts for each cause in turn until getCause returns null.
     */
    private fun showCrashDialog(title: String, e: Throwable) {
        val sb = StringBuilder()
        sb.append("$title\n\n")
        sb.append("Exception: ${e.javaClass.simpleName}\n")
        sb.append("Message: ${e.message}\n\n")
        sb.append("Stack Trace:\n")
        e.stackTrace.forEach { element ->
            sb.append("  at $element\n")
        }

        var cause = e.cause
        while (cause != null) {
            sb.append("\nCaused by: ${cause.javaClass.simpleName}\n")
            sb.append("Message: ${cause.message}\n")
            cause.stackTrace.forEach { element ->
                sb.append("  at $element\n")
            }
            cause = cause.cause
        }

        val crashInfo = sb.toString()
        // The full report is logged as well, so it can still be read after the activity is closed.
        Log.e(TAG, "Crash captured:\n$crashInfo")

        // Passes finish and copyError as the dialog's two actions, with the exit label and the
        // copy label as the button texts.
        showConfirmDialog(
            this,
            AppUtils.getStringFormatted(R.string.app_run_error),
            crashInfo,
            { finish() },
            { copyError(crashInfo) },
            AppUtils.getStringFormatted(R.string.ensure_and_exit),
            AppUtils.getStringFormatted(R.string.doc_copy),
        )
    }

    private fun copyError(crashInfo: String) {
        // Copies the same report text that the dialog shows.
        copyToClipboard(crashInfo, AppUtils.getStringFormatted(R.string.copy_success))
    }

    /**
     * Shows an overlay with an image and a tip only while the preference is missing or true.
     */
    private fun showFirstLaunchGuide() {
        val prefs = getSharedPreferences("rn_guide_prefs", Context.MODE_PRIVATE)
        val isFirstLaunch = prefs.getBoolean("is_first_launch", true)
        // The flag is stored before the overlay is built, so later launches skip the guide
        // whatever happens below.
        if (!isFirstLaunch) return

        // 设置第一次启动标志
        prefs.edit().putBoolean("is_first_launch", false).apply()

        // 创建全屏蒙板布局
        val overlay =
            FrameLayout(this).apply {
                // The overlay fills the decor view, and its background alpha of 153 out of 255 is
                // about 60% opacity.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                )
                // 设置半透明背景
                setBackgroundColor(Color.argb(153, 0, 0, 0))
                // A clickable overlay takes taps so they do not reach the React view below; the
                // click listener added below removes it.
                isClickable = true
                isFocusable = true
            }

        // 添加引导图片
        val guideImageView =
            ImageView(this).apply {
                setImageResource(R.drawable.ic_app_builder_guide)
                val imageParams =
                    FrameLayout.LayoutParams(
                        AndroidUtils.getDimenPx(R.dimen.T144),
                        AndroidUtils.getDimenPx((R.dimen.T156)),
                    )
                imageParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                imageParams.topMargin = AndroidUtils.getDimenPx((R.dimen.T240)) // 上边距
                layoutParams = imageParams
            }

        // 添加文字提示
        val tipTextView =
            TextView(this).apply {
                setText(R.string.app_builder_tip)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                setTextColor(Color.parseColor("#F0F0F0")) // 浅灰色字体
                val textParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                    )
                // The image and the text both use top gravity in the same FrameLayout, so this
                // margin is measured from the overlay top and places the text just below the
                // image.
                textParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // 计算图片顶部位置
                val imageTopY = AndroidUtils.getDimenPx((R.dimen.T240))
                val imageHeight = AndroidUtils.getDimenPx((R.dimen.T156))
                // 文字位置 = 图片顶部Y + 图片高度 + 间距
                textParams.topMargin = imageTopY + imageHeight + AndroidUtils.getDimenPx((R.dimen.T15))
                layoutParams = textParams
            }

        // 添加视图到蒙板
        overlay.addView(guideImageView)
        overlay.addView(tipTextView)

        // 设置点击关闭事件
        overlay.setOnClickListener {
            (window.decorView as? FrameLayout)?.removeView(overlay)
        }

        // 添加到当前窗口
        val decorView = window.decorView as? FrameLayout
        // When the decor view is not a FrameLayout the cast gives null and no overlay appears,
        // although the flag is already saved.
        decorView?.addView(overlay)

        Log.d(TAG, "首次启动引导蒙层已显示")
    }


    /**
     * Every touch goes to the scale detector before normal dispatch, so pinches are seen over the
     * React views and the guide overlay alike; the detector's result is ignored and super decides
     * consumption.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        scaleDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up global exception handler
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // ReactExceptionHandler gets the earlier handler along with this activity.
        Thread.setDefaultUncaughtExceptionHandler(ReactExceptionHandler(this, defaultHandler))
        previousExceptionHandler = defaultHandler
        // Read back rather than kept from the constructor call, so onDestroy compares against the
        // exact object that is now the default.
        installedExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        // Get bundle URL from intent extras; finish if it is missing
        val bundleUrl = intent.getStringExtra("bundleUrl")
        // Without a bundleUrl the activity closes at once; the handler installed above is restored
        // when onDestroy runs.
        if (bundleUrl == null) {
            finish()
            return
        }

        Log.d(TAG, "oncreate, bundleUrl: $bundleUrl")


        val route = intent.getStringExtra("route") ?: "/"
        // A missing extra or one that is not a HashMap gives null, and then no params map is sent
        // to JS.
        @Suppress("UNCHECKED_CAST")
        val params = intent.getSerializableExtra("params") as? HashMap<String, Any?>

        // Init gesture detector for pinch gestures
        scaleDetector = ScaleGestureDetector(this, PinchToCloseListener(this))

        // Download and load the bundle
        lifecycleScope.launch {
            // The coroutine runs in lifecycleScope, so it stops if the activity is destroyed
            // before the download finishes.
            try {
                showLoadingView(true)

                // ✅ 用 bundleUrl 的 hash 作为 key，确保不同 bundle 不会冲突
                val bundleKey = bundleUrl.hashCode().toString()

                // A new manager object is created on every launch; the bundleKey from the URL hash
                // decides where the bundle is unpacked.
                val bundleFile = DynamicBundleManager()

                val bundlePath = bundleFile.downloadAndExtractBundle(bundleUrl, bundleKey)

                Log.d(TAG, "bundlePath: $bundlePath")

                // A null path is reported through the same dialog as an exception.
                if (bundlePath != null) {
                    startReactNative(this@DynamicReactNativeActivity, bundlePath, route, params)
                } else {
                    showCrashDialog("Failed to load bundle", IllegalStateException("Bundle path is null"))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error in loadDynamicBundle", e)
                showCrashDialog("Failed to load bundle", e)
            } finally {
                // The loading view is dismissed on every outcome: success, null path or exception.
                dismissLoadingView()
            }
        }
    }

    /**
     * RN's onBackPressed returns Unit, so the elvis branch runs only when no manager exists yet;
     * otherwise JS handles back and can call invokeDefaultOnBackPressed.
     */
    override fun onBackPressed() {
        instanceManager?.onBackPressed() ?: super.onBackPressed()
    }

    override fun invokeDefaultOnBackPressed() {
        // Called by React Native when JS does not handle back, and it goes straight to the
        // platform behaviour.
        super.onBackPressed()
    }

    /**
     * Unmounts first, then notifies the manager of host destruction and destroys it, then restores
     * the handler and clears every field.
     */
    override fun onDestroy() {
        super.onDestroy()
        rootView?.unmountReactApplication()
        instanceManager?.onHostDestroy(this)
        instanceManager?.destroy()
        // The handler is restored only if it is still the one this activity installed.
        if (Thread.getDefaultUncaughtExceptionHandler() === installedExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        }
        installedExceptionHandler = null
        previousExceptionHandler = null
        rootView = null
        instanceManager = null
        scaleDetector = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Lets React Native modules see intents delivered to this existing activity.
        instanceManager?.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of activities started by React Native modules reach them through the manager.
        instanceManager?.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Holds only the latest listener; a second request made before a result arrives replaces the
     * first.
     */
    private var permissionListener: PermissionListener? = null

    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?,
    ) {
        permissionListener = listener
        // Calls the platform two-argument overload, not this override, so the result comes back
        // through onRequestPermissionsResult.
        requestPermissions(permissions, requestCode)
        Log.d(TAG, "requestPermissions: permissions=${permissions.contentToString()}, requestCode=$requestCode")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(
            TAG,
            "onRequestPermissionsResult: requestCode=$requestCode, permissions=${permissions.contentToString()}, grantResults=${grantResults.contentToString()}",
        )
        // The listener is cleared only when it returns true; if it returns false it is kept for
        // later results.
        if (permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) {
            permissionListener = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are passed on so React Native can update its state.
        instanceManager?.onWindowFocusChange(hasFocus)
    }
}

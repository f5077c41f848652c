/*
 * Replaces the thread's crash handler for DynamicReactNativeActivity. It logs crashes whose stack
 * contains React Native or Expo frames and that happen off the main thread, shows a friendly
 * error, and keeps the app alive. All other crashes go to the previous handler.
 */
package cn.pelrodor.ai.rn.impl

import android.os.Looper
import android.util.Log

class ReactExceptionHandler(
    private val activity: DynamicReactNativeActivity,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        // 检查异常堆栈是否包含 React Native 框架代码
        val isReactNativeException = exception.stackTrace.any { element ->
            element.className.startsWith("com.facebook.react") ||
            element.className.startsWith("expo.modules")
        }
        
        // Both conditions must hold. An RN-framed crash on a background thread is swallowed, while
        // the same crash on the main thread is passed on.
        if (isReactNativeException && thread !== Looper.getMainLooper().thread) {
            // 捕获 React Native 框架代码中的崩溃
            Log.e("DynamicReactNativeAct", "Uncaught React Native exception", exception)
            
            // 显示友好的错误提示
            activity.runOnUiThread {
                DynamicReactNativeActivity.showFriendlyError(activity, exception)
            }
            
            // 不调用默认处理器，避免应用崩溃闪退
            return
        } else {
            // 非 RN 框架代码的异常，传递给默认处理器
            defaultHandler?.uncaughtException(thread, exception)
        }
    }
}

/*
 * Shows short messages on the main thread, preferring a ToastDialogFragment on a FragmentActivity
 * that is not finishing and falling back to a system Toast. The toast overloads resolve string
 * resources, choose the top activity or the application context, and drop empty text. dismissToast
 * closes the dialog by its tag, and toastGlobal always uses a plain Toast.
 */
package cn.pelrodor.ai.common.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.dialog.ToastDialogFragment

/**
 * 关闭toast
 */
fun FragmentActivity.dismissToast() {
    MainThread.post {
        val fragment = supportFragmentManager.findFragmentByTag(
            "CommonToastDialogFragment"
        )
        (fragment as? ToastDialogFragment)?.dismissAllowingStateLoss()
    }
}


fun toast(stringResId: Int) = MainThread.post {
    toast(getStringFormatted(stringResId))
}

fun toast(string: String) = MainThread.post {
    val currentActivity = ActivityStack.getTopActivity() ?: AppHolder.getInstance()
    if (string.isNotEmpty()) {
        currentActivity.showToast(string, -1)
    }
}

private fun Context.showToast(string: String, marginTop: Int) {
    MainThread.runOnMainThread {
        // If this activity is finishing, the dialog is shown on whatever ActivityStack reports as
        // the top activity instead.
        if (this is FragmentActivity && !isFinishing) {
            ToastDialogFragment.FragmentDialogHelper.show(string, this, marginTop)
        } else if (ActivityStack.getTopActivity() is FragmentActivity) {
            ToastDialogFragment.FragmentDialogHelper.show(
                string,
                ActivityStack.getTopActivity() as FragmentActivity,
                marginTop
            )
        } else {
            Toast.makeText(
                this,
                string,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/**
 * 仅在全局范围内使用的toast
 */
fun toastGlobal(string: String) = MainThread.post {
    Toast.makeText(AppHolder.getInstance(), string, Toast.LENGTH_SHORT).show()
}

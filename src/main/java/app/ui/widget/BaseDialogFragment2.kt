/*
 * Base dialog fragment that gives dialogs a shared theme, entry animation and transparent window
 * background, and guards showing and dismissing against duplicate instances and state-loss
 * crashes. showInChildFragment and showIfAbsent first look up a fragment by tag, then either add
 * this instance or re-show the existing one. Both go through the overridden show, which commits
 * with state loss allowed. sysMode is recorded in onResume, saved with the instance state and
 * compared in onCreate, so a dialog restored under a different UI mode dismisses itself.
 */
package app.ui.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ThemeUtils

/** 统一风格的对话框基类。 */
open class BaseDialogFragment2 : AppCompatDialogFragment() {

    val animate = true

    open fun shouldDismissOnBack() = false

    fun showInChildFragment(
        fragment: Fragment?,
        tag: String?
    ) {
        if (fragment == null) return
        // Only an added host has a usable child manager, so a null or detached host shows nothing.
        val manager = if (fragment.isAdded) {
            fragment.childFragmentManager
        } else null
        manager ?: return
        // A host that is itself a dialog fragment must have its dialog on screen.
        if (fragment is DialogFragment && fragment.dialog?.isShowing != true){
            return
        }
        val childInstance = manager.findFragmentByTag(tag)
        if (childInstance == null) {
            show(
                manager,
                tag
            )
        } else {
            // When the tag is taken, the existing instance is re-shown instead of this one. This
            // happens only if it is a BaseDialogFragment2, is not added, and is not showing while
            // still attached; this instance's arguments are merged into it first.
            val childFragment = childInstance as? BaseDialogFragment2 ?: return
            if (childFragment.isAdded) return
            if (childFragment.dialog?.isShowing == true && !childFragment.isRemoving) return
            childFragment.arguments?.putAll(arguments)
            childFragment.show(manager, tag)
        }
    }

    /**
     * Returns this only when it was newly shown; re-showing an existing instance or skipping
     * returns null.
     */
    open fun showIfAbsent(activity: BaseActivity?, tag: String?, useDarkTheme: Boolean): BaseDialogFragment2?{
        if (activity == null) return null
        val currentFragment = activity.supportFragmentManager.findFragmentByTag(tag)
        if (currentFragment == null){ // 不存在
            show(activity.supportFragmentManager, tag)
        } else if (currentFragment is BaseDialogFragment2){
            val childFragment = currentFragment
            if (childFragment.isAdded) return null
            val isDialogShowing = childFragment.dialog?.isShowing ?: false
            if (isDialogShowing && !childFragment.isRemoving) return null
            childFragment.arguments?.putAll(arguments)
            childFragment.show(activity.supportFragmentManager, tag)
            return null
        } else {
            return null
        }
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 重写 dismiss：允许状态丢失并忽略异常
     */
    final override fun dismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * 重写 show 方法
     * 通过反射将 mDismissed 置为 false、mShownByMe 置为 true，再以事务添加
     */
    final override fun show(manager: FragmentManager, tag: String?) {
        // The reflected flags match what the superclass show() sets before adding. If the fields
        // cannot be set, the error is ignored and the fragment is still added.
        try {
            // 获取 DialogFragment 中的 mDismissed 字段
            val mDismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            // 获取 DialogFragment 中的 mShownByMe 字段
            val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mDismissedField.isAccessible = true
            mShownByMeField.isAccessible = true
            mDismissedField.set(this, false)
            mShownByMeField.set(this, true)
        } catch (e: Exception) {
        }

        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // 解决 java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState 崩溃问题
        try {
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (animate) {
            dialog.window?.attributes?.windowAnimations = R.style.dialogAnim
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved sysMode of -1 means the dialog was never resumed and is not compared. A
        // different saved mode, or a saved isDark of true, dismisses the restored dialog.
        if (savedInstanceState != null) {
            val sombieTiggered = (savedInstanceState.getInt(
                "sysMode"
            ) != -1 && savedInstanceState.getInt("sysMode") != ThemeUtils.getUiMode())
            val recoveredForceMode =
                savedInstanceState.getBoolean("isDark")
            if (sombieTiggered || recoveredForceMode) {
                dismiss()
            }
        }
    }

    var sysMode = -1

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 记录当前系统模式，重建时若模式已变化则关闭弹窗
        outState.putInt("sysMode", sysMode)
        outState.putBoolean("isDark", false)
    }

    override fun getTheme() = R.style.CommonDialog

    final override fun onResume() {
        super.onResume()
        sysMode = ThemeUtils.getUiMode()
    }
}

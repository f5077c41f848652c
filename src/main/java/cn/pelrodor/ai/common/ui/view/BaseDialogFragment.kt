/*
 * Base dialog fragment that applies a common theme, optional window animations and a transparent
 * window background. It re-reads the system mode and dark-mode flag on each resume and saves both
 * into the instance state. Showing goes through a final show() that adds the fragment with a
 * hand-built BackStackRecord and swallows the errors that step can throw. showDialog and
 * showInFragment first look up a fragment by tag and reuse it, passing on this instance's
 * arguments, instead of adding a second one.
 */
package cn.pelrodor.ai.common.ui.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.R

/**
 * 所有的dialog fragment父类
 * 作用：
 * 1. 子类重写getTheme就可以加载不同style的dialog.
 */
open class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * Stays -1 until the first onResume reads the system mode.
     */
    private var sysMode: Int = -1
    /**
     * Read at construction and refreshed on every resume.
     */
    private var isDark: Boolean = FeatureFlagHelper.isDarkMode()

    open val isFullScreen: Boolean
        get() = false

    /**
     * Set this value to `false` if no fragment dialog animation enabled.
     */
    open val animationEnabled = true

    override fun getTheme(): Int = R.style.CommonDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from x0() is discarded, so a failure there never stops creation.
        FeatureFlagHelper.invokeGuarded(savedInstanceState) {
            try {
                x0()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Final, so subclasses cannot override this refresh of the two tracked values.
     */
    final override fun onResume() {
        super.onResume()
        sysMode = FeatureFlagHelper.getSysMode()
        isDark = FeatureFlagHelper.isDarkMode()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("sysMode", sysMode)
        outState.putBoolean("isDark", isDark)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        // When disabled, the window keeps whatever animation it already had.
        if (animationEnabled) {
            dlg.window?.attributes?.windowAnimations = R.style.dialogAnim
        }
        return dlg
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
            // A transparent window background means only the dialog's own content draws a
            // background.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        // 通过反射设置父类中记录显示状态的两个字段
        try {
            // A missing field or an access error is ignored, and showing still goes ahead.
            val clz = DialogFragment::class.java
            var m1 = clz.getDeclaredField("A")
            var m2 = clz.getDeclaredField("B")
            m1.isAccessible = true
            m2.isAccessible = true
            m1.set(this, false)
            m2.set(this, true)
        } catch (ignored: Exception) {
        }
        // Adds this fragment in a new transaction; an IllegalStateException thrown by c() is
        // swallowed, so that failure leaves the dialog unshown without any error.
        BackStackRecord(manager).apply {
            doAddOp(0, this@BaseDialogFragment, tag, 1)
        }.let {
            try {
                it.c()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    open fun showDialog(
        activity: BaseActivity?,
        tag: String,
        checkActivity: Boolean = true
    ): BaseDialogFragment? {
        // Returns this only when a new show was started; reusing an existing fragment and doing
        // nothing both return null.
        if (activity == null) return null
        else {
            val fd = activity.supportFragmentManager.findFragmentByTag(tag)
            run {
                // Reuse needs a BaseDialogFragment that is not added and whose dialog is not
                // showing or is being removed; a tag held by any other fragment blocks the show.
                if (fd == null) {
                    show(activity.supportFragmentManager, tag)
                    return this
                } else if (fd is BaseDialogFragment
                    && !fd.isAdded
                    && (!(fd.dialog?.isShowing == true) || fd.isRemoving)
                ) {
                    // Merges only into a bundle the existing fragment already has; keys from this
                    // instance overwrite its values.
                    this.arguments?.let { fd.arguments?.putAll(it) }
                    fd.show(activity.supportFragmentManager, tag)
                }
            }
        }
        return null
    }

    /**
     * 使用[fragment]的childFragmentManager显示dialog.
     */
    fun showInFragment(fragment: Fragment?, tag: String?) {
        // Returns early when the host is null or not added, because childFragmentManager is read
        // only for an added fragment.
        val fragmentIsAdded = fragment?.isAdded ?: false
        val f = if (fragmentIsAdded) fragment?.childFragmentManager else null
        // 所在的fragment需要isAdded == true
        if (f == null) {
            return
        }
        // 如果是dialog先判断
        if (fragment is DialogFragment && fragment.dialog?.isShowing != true) {
            // A hosting dialog fragment whose dialog is not showing blocks the show.
            return
        }
        // Same lookup and reuse rule as showDialog, but nothing is returned.
        val fd = f.findFragmentByTag(tag)
        if (fd == null) {
            show(f, tag)
        } else if (fd is BaseDialogFragment
            && !fd.isAdded
            && (!(fd.dialog?.isShowing == true) || fd.isRemoving)
        ) {
            this.arguments?.let { fd.arguments?.putAll(it) }
            fd.show(f, tag)
        }
    }
}

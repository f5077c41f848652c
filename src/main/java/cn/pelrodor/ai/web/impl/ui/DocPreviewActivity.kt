/*
 * Hosts a single DocPreviewFragment built from the "key_arguments" bundle of the launching intent,
 * under a fixed light status bar color. Back presses reach the fragment first and fall through to
 * default handling only when it does not report them as consumed.
 */
package cn.pelrodor.ai.web.impl.ui

import android.graphics.Color
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class DocPreviewActivity : SingleFragmentActivity<BaseFragment>() {
    override fun getStatusBarColor(): Int = Color.parseColor("#FAFBFC")

    override fun isKeyboardFixEnabled(): Boolean = false

    override fun createFragment(): BaseFragment {
        val args = intent.getBundleExtra("key_arguments")
        return DocPreviewFragment().apply { arguments = args }
    }

    override fun onBackPressed() {
        val fragment = fragmentRef.get() as DocPreviewFragment?
        if (fragment?.goBackOrFinish(true) == true) return
        super.onBackPressed()
    }

    override fun isLoginProxy(): Boolean = true

    override fun onBeforeDecorSetup() {}

    companion object {
        const val INITIAL_STATE = 0
    }
}

package cn.pelrodor.ai.scan.impl.ui

import android.os.Bundle
import app.ui.base.BaseActivity
import cn.pelrodor.ai.config.impl.version.DispatchingLambda

/**
 * Invisible trampoline for the router's links (scanlogin, route, appbuilder). ScanLauncher.onRestoreScan
 * starts it with the link's "key_arguments" bundle ({tempType, ...}); onCreate hands the bundle and
 * this activity to DispatchingLambda branch 4, which runs the link and finishes this activity or
 * leaves that to the screen it opened.
 */
class TempActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity does not run the link a second time.
        if (savedInstanceState == null) {
            val arguments = intent.getBundleExtra("key_arguments") ?: Bundle()
            DispatchingLambda(arguments, 4, this).invoke(null)
        }
    }

    companion object {
        const val NO_STATE = 0
    }
}

/*
 * Hosts a QRScanFragment in a single-fragment screen with status bar tinting turned off, and
 * reports cameraRequired as its login-proxy flag.
 */
package cn.pelrodor.ai.scan.impl.ui

import android.Manifest
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

class QRScanActivity : SingleFragmentActivity<BaseFragment>() {
    val cameraRequired = true

    override fun createFragment(): BaseFragment {
        return QRScanFragment()
    }

    override fun isStatusBarTintEnabled(): Boolean {
        return false
    }

    /**
     * Always true, since cameraRequired is a constant val.
     */
    override fun isLoginProxy(): Boolean {
        return cameraRequired
    }

    companion object{
        val requiredPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA)
    }

}

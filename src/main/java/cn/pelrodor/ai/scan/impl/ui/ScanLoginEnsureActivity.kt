package cn.pelrodor.ai.scan.impl.ui

import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import push.message.PushNotifier
import app.registry.ServiceRegistry

class ScanLoginEnsureActivity : SingleFragmentActivity<BaseFragment>() {
    val cameraRequired = true

    override fun createFragment(): BaseFragment {
        // goScanLogin fills this with device, location and qrCodeId; the bundle is null if the
        // extra is absent.
        val bundle = intent.getBundleExtra("key_arguments")
        val fragment = ScanLoginEnsureFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onBackPressed() {
        // The pending login is cancelled before any back handling.
        val fragment = fragmentRef.get() as ScanLoginEnsureFragment?

        if (fragment != null) {
            fragment.cancelLogin()
        }
        val push = ServiceRegistry.firstOf(PushNotifier::class.java)
        // When this is the only screen, isPushEnabled opens home in a cleared task, which closes
        // this one; otherwise the default back behaviour closes it.
        if (!push.isPushEnabled(this)) {
            super.onBackPressed()
        }
    }


    override fun isLoginProxy(): Boolean {
        return cameraRequired
    }

    companion object {
        const val requestCode: Int = 0
    }
}

package cn.pelrodor.ai.scan.impl.ui

import androidx.camera.camera2.internal.h_2

class BarcodeResultAnalyzer(private val fragment: QRScanFragment) : Function1<String, Unit> {
    override fun invoke(result: String) {
        // Clearing resumed and setting scanning means only the first result after a resume is
        // handled; later ones are dropped.
        if (fragment.resumed) {
            fragment.resumed = false
            if (!fragment.scanning) {
                fragment.scanning = true
                fragment.activity?.runOnUiThread(h_2(fragment, 11, result))
            }
        }
    }
}

package cn.pelrodor.ai.scan.impl.ui

import scanresult.ScanResultHandler

class BarcodeResultAnalyzer(private val fragment: QRScanFragment) : Function1<String, Unit> {
    override fun invoke(result: String) {
        // Clearing resumed and setting scanning means only the first result after a resume is
        // handled; later ones are dropped.
        if (fragment.resumed) {
            fragment.resumed = false
            if (!fragment.scanning) {
                fragment.scanning = true
                fragment.activity?.runOnUiThread {
                    // The scanned text is routed (login code, web link or plain text) and the
                    // scanner closes.
                    ScanResultHandler.handleScanResult(fragment.activity, result)
                    fragment.activity?.finish()
                }
            }
        }
    }
}

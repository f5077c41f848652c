/*
 * A callback that, when invoked, copies the stored scan text to the clipboard along with the
 * formatted copy-success string.
 */
package cn.pelrodor.ai.scan.impl.handler

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.copyToClipboard
import cn.pelrodor.ai.common.util.getStringFormatted

class CopyResultAction(
    private val result: String
) : () -> Unit {

    override fun invoke() {
        copyToClipboard(result, getStringFormatted(R.string.scan_result_copy_success))
    }
}

/*
 * Runs a once-per-second countdown on a CountDownTextView. Each run shows the resend text for the
 * remaining seconds, decrements the count and reposts itself after 1000 ms. Below 1 it calls
 * verifyCodeHelper and stops; a start of 3 shows 3, 2, 1, then calls the helper.
 */
package app.ui.widget

import app.core.AppHolder
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.view.CountDownTextView
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R

class CountDownTicker(private val textView: CountDownTextView) : Runnable {

    override fun run() {
        val remainSeconds = textView.countDownSeconds
        if (remainSeconds < 1) {
            textView.verifyCodeHelper?.invoke()
        } else {
            val text = (AppHolder.getInstance() as FlowApplication).getResources().getString(R.string.resend_tip, remainSeconds)
            textView.countDownSeconds = remainSeconds - 1
            textView.text = text
            MainThread.mainHandler?.postDelayed(this, 1000)
        }
    }
}

/*
 * Text view for a verification-code countdown: when built from XML it sets countDownSeconds to 60
 * and immediately runs a CountDownTicker bound to this view. On detach it removes that ticker from
 * the main-thread handler, so no tick runs after the view leaves the window.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.widget.CountDownTicker
import cn.pelrodor.ai.account.impl.login.verifycode.ActionInvoker
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R

/**
 * 可发送验证码倒计时的文本控件
 */
class CountDownTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView)?.apply {
            getString(R.styleable.CountDownTextView_cdtv_inittext)
            countDownSeconds = 60

            tickRunnable.run()
        }
    }

    var verifyCodeHelper: ActionInvoker? = null

    // 倒计时秒数，默认为60秒
    var countDownSeconds = 60

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MainThread.mainHandler.removeCallbacks(tickRunnable)
    }

    private val tickRunnable = CountDownTicker(this)
}

/*
 * Adapts share action results to a CallbackHandler: completions are only logged, while failures
 * are logged and their status code is passed to the callback.
 */
package cn.pelrodor.ai.share.impl.ability

import cn.pelrodor.ai.account.impl.login.CallbackHandler
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.alipay.mobile.common.share.ShareException
import com.alipay.mobile.framework.service.ShareService

internal class ShareListenerAdapter(
    private val callback: CallbackHandler
) : ShareService.ShareActionListener {
    override fun onComplete(channel: Int) {
        LoggerFactory.getTraceLogger().debug("ShareListener", "onComplete: $channel")
    }

    override fun onException(channel: Int, e: ShareException) {
        LoggerFactory.getTraceLogger().debug("ShareListener", "onException: ${e.statusCode}, ${e.message}")
        callback(e.statusCode)
    }
}

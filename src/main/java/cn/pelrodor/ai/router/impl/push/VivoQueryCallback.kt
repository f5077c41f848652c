/*
 * Handles a IPushQueryActionListener query. A returned string is reported and stored as the vendor
 * push token, as OppoPushCallback does; failures are ignored.
 */
package cn.pelrodor.ai.router.impl.push

import assist.TokenReporter
import cn.pelrodor.ai.router.impl.RouterRepository
import com.vivo.push.listener.IPushQueryActionListener

/**
 * vivo推送查询回调
 */
class VivoQueryCallback : IPushQueryActionListener {

    override fun onSuccess(s: String) {
        TokenReporter.reportToken(s)
        RouterRepository.mfrPushToken = s
    }

    override fun onFail(s: Int) {
        // unused
    }
}

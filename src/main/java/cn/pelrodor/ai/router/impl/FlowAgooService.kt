/*
 * Receives Agoo push messages through the Taobao base intent service and passes each context and
 * intent to handleMessage unchanged.
 */
package cn.pelrodor.ai.router.impl

import android.content.Context
import android.content.Intent
import cn.pelrodor.ai.router.impl.push.handleMessage
import com.taobao.agoo.TaobaoBaseIntentService

class FlowAgooService : TaobaoBaseIntentService() {
    override fun onMessage(context: Context, intent: Intent) {
        handleMessage(context, intent)
    }

}

/*
 * Takes the message delivered to this PushClickActivity and pulls the url, or an empty one, from
 * the JSON in its "body" extra. It then passes the url to the registered PushNotifier.
 */
package cn.pelrodor.ai.router.impl.push

import agoo.PushClickActivity
import android.content.Intent
import android.util.Log
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.util.JsonUtils
import push.message.PushNotifier

/**
 * 用于显示Agoo兜底的厂商推送消息
 */
class AgooMfrActivity : PushClickActivity() {
    override fun onMessage(intent: Intent?) {
        try {
            // A null intent or missing body throws into the catch and nothing is shown. The
            // finally block closes the activity on success and failure alike.
            val message = intent?.getStringExtra("body")!!
            val json = JsonUtils.parseJsonObject(message)
            val url = if (json.has("url")) {
                json.get("url").asString
            } else {
                ""
            }
            val pushNotifier = ServiceRegistry.firstOf(PushNotifier::class.java)
            pushNotifier.showNotification(this, url)
        } catch (e: Exception) {
            Log.e("AgooMfrActivity", "onMessage exception: ", e)
        } finally {
            finish()
        }
    }
}

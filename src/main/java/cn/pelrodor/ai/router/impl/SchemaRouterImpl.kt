/*
 * Implements PushNotifier by routing through RouterActivity. showNotification starts
 * RouterActivity with the schema nested under bundle_key, the key RouterActivity reads first. When
 * only one activity is on the stack, isPushEnabled and clearNotifications both open the player.
 * Otherwise isPushEnabled returns false, and clearNotifications finishes the context if it is an
 * Activity.
 */
package cn.pelrodor.ai.router.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import cn.pelrodor.ai.common.util.ActivityStack
import ui.main.PodcastPlayerListener
import push.message.PushNotifier
import app.registry.ServiceRegistry

/**
 * 通过 [RouterActivity] 处理 schema 跳转
 */
class SchemaRouterImpl : PushNotifier {
    override fun isPushEnabled(context: Context): Boolean {
        if (ActivityStack.hasSingleActivity()) {
            ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                .onPlayerCreate(context, null, true)
            return true
        }
        return false
    }

    override fun showNotification(context: Context, schema: String) {
        val intent = Intent(context, RouterActivity::class.java).apply {
            putExtra("bundle_key", bundleOf("schema_key" to schema))
        }
        context.startActivity(intent)
    }

    override fun clearNotifications(context: Context) {
        val hasSingleActivity = ActivityStack.hasSingleActivity()
        if (hasSingleActivity) {
            ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onPlayerCreate(context, null, true)
        } else {
            (context as? Activity)?.finish()
        }
    }
}

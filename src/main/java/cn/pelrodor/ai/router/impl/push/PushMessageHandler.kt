/*
 * Turns a pushed intent into a system notification. handleMessage reads the "id" and "body" extras
 * and parses title, text and an optional url into a PushBean. sendNotification then, on the main
 * dispatcher, ensures the channel exists, builds a notification that opens RouterActivity with the
 * url as "schema_key", bumps the shared badge count and posts it. Parse errors are logged and drop
 * the message.
 */
package cn.pelrodor.ai.router.impl.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import app.core.AppHolder
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.BadgeHelper
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.router.impl.RouterActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import push.message.PushBean
import push.message.PushNotifier
import kotlin.random.Random

/**
 * The same id is used to create the channel, to build each notification and to check whether the
 * channel exists.
 */
private const val NOTIFICATION_CHANNEL_ID = "128730"

/**
 * 处理推送消息，发起系统通知栏消息
 */
fun handleMessage(context: Context?, intent: Intent?) {
    // Falls back to the app instance when no context is given; that cast sits outside the try
    // below.
    val application = context ?: AppHolder.getInstance() as FlowApplication
    // With no intent there is nothing to parse, so PushNotifier is asked to show an empty url
    // instead.
    if (intent == null) {
        ServiceRegistry.firstOf(PushNotifier::class.java).showNotification(application, "")
        return
    }
    val messageId = intent.getStringExtra("id")
    val message = intent.getStringExtra("body")
    Log.d("PushNotificationUtil", "onMessage: messageId=$messageId, message=$message")
    try {
        // A missing body, or a JSON body without "title" or "text", throws inside the try and is
        // only logged, so no notification is posted.
        val json = JsonUtils.parseJsonObject(message!!)
        val title = json.get("title").asString
        val content = json.get("text").asString
        val url = if (json.has("url")) {
            json.get("url").asString
        } else {
            ""
        }
        val pushBean = PushBean(messageId, title, content, url)
        sendNotification(application, pushBean)
    } catch (e: java.lang.Exception) {
        Log.e("PushNotificationUtil", "onMessage exception: ", e)
    }
}

/**
 * 发送系统通知栏消息
 */
fun sendNotification(context: Context, pushBean: PushBean) {
    // The work runs in a new scope on the main dispatcher, so this function returns before
    // posting. With no NotificationManager the launch ends silently.
    CoroutineScope(MainDispatchers.mainDispatcher).launch {
        val manager = (AppHolder.getInstance() as FlowApplication).applicationContext
            .getSystemService(NotificationManager::class.java)
            ?: return@launch

        // 创建Notification Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isNotificationChannelExist(context)) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                AppUtils.getString(R.string.personalization_channel_description),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(channel)
        }

        // 设置动作意图
        val schema: String = pushBean.deeplink

        // 创建跳转Router页面Activity intent
        val intent = Intent(context, RouterActivity::class.java)
        intent.putExtra("schema_key", schema)
        // One PendingIntent per schema (its hash is the request code), so an older notification
        // keeps its own link. Android 12 and later require a mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            context, schema.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 设置Notification
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.common_notification_app_logo_ic)
        builder.setColorized(true)
        builder.setContentTitle(pushBean.title)
        builder.setContentText(pushBean.content)
        builder.setContentIntent(pendingIntent)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        // The shared count grows by one per notification and is shown as its number. For example,
        // three pushes with no activity resumed in between show 1, 2 and 3.
        BadgeHelper.badgeCount += 1
        builder.setNumber(BadgeHelper.badgeCount)
        builder.setAutoCancel(true)
        val notification = builder.build()

        // 更新角标
        BadgeHelper.updateBadge()

        // 发送Notification
        manager.notify(
            pushBean.messageId?.hashCode() ?: Random.nextInt(), notification
        )
    }
}

/**
 * 通知渠道是否已存在
 */
private fun isNotificationChannelExist(context: Context): Boolean {
    // Returns false below API 26 or when the lookup throws. Otherwise it returns true only if the
    // manager already holds a channel with this id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return !TextUtils.isEmpty(NOTIFICATION_CHANNEL_ID) &&
                manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}

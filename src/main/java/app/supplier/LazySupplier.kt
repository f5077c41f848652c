/*
 * Acts as a no-argument function whose result depends on the integer kind fixed at construction.
 * Some kinds build a new object on each call, some return a shared object or config, and some run
 * a side effect such as a toast or a tracking hit and return Unit. The String constructor ignores
 * its argument and selects kind 7, which returns Unit. Any kind without its own branch, such as 11
 * or 19, yields a new empty LinkedHashMap of attachment pickers.
 */
package app.supplier

import androidx.lifecycle.MutableLiveData

import app.attachment.picker.AttachmentPicker
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import app.community.list.SearchEmptyAdapter
import app.core.AppHolder
import app.discover.ItemSpacingDecoration
import cn.pelrodor.ai.community.impl.util.SlowSmoothScroller
import app.listener.RatingPreferences
import app.rtc.RtcMessageHandler
import tracking.TrackingHelper

import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.rn.impl.jsbridge.IFlowNativeBridgeModule
import cn.pelrodor.ai.web.impl.util.EnvManager

import com.google.gson.GsonBuilder
import com.ut.mini.UTAnalytics


import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import spaces.adapter.EmptySpaceItem

/**
 * Supplies one of several lazily created values, selected by [kind].
 */
class LazySupplier(val kind: Int) : () -> Any? {

    constructor(tag: String) : this(7)

    override fun invoke(): Any? = when (kind) {
        0 -> IFlowNativeBridgeModule.getCurrentWebView()
        1 -> NotificationCenterFragment.Page.ViewModelFactory()
        2 -> Unit
        3 -> GsonBuilder().enableComplexMapKeySerialization().create()
        4 -> SearchEmptyAdapter.SearchEmptyItem()
        // Unit.apply runs the block only for its side effects, and the branch still yields Unit.
        5 -> Unit.apply {
            val tasks = HomeContainerFragment.DEFAULT_TABS
            HomeRepository.reportAppFirstOpenOnce()
        }
        6 -> Unit.apply {
            ToastUtils.showToast(R.string.daily_sign_success)
        }
        7 -> Unit
        8 -> {
            val builder = OkHttpClient.Builder()
            // Connect and read timeouts are both five seconds, and redirects are followed,
            // including those between HTTP and HTTPS.
            val timeout = 5L
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)

            builder.build()
        }
        9 -> EmptySpaceItem.EmptySpaceId()
        10 -> MutableLiveData(false)
        13 -> RtcMessageHandler
        14 -> if (EnvManager.mIsProduction) EnvManager.prodRnConfig else EnvManager.testRnConfig
        16 -> Unit.apply {
            // Common tracking params are added after the source entry, so a common key named
            // source would replace it.
            val params = mutableMapOf<String, Any?>().apply {
                putAll(buildMap {
                    put("source", RatingPreferences.ratingSource)
                })
                putAll(TrackingEvent.buildCommonParams())
            }

            val builder = TrackingHelper.buildControlHit(params, "rating", "no_click")
            // Each param is also set on the hit as a string, so a null value becomes the text
            // null.
            for ((key, value) in params) {
                builder.setProperty(key, value.toString())
            }
            UTAnalytics.getInstance().defaultTracker.send(builder.build())
        }
        17 -> NetworkManager.config.gson
        18 -> Random()
        20 -> {
            // 计算偏移量
            val available = ScreenUtils.screenWidth - AndroidUtils.dpIntToPx(16) * 2
            // Centres three 160dp cards in the width left after 16dp margins on each side. On a
            // 360dp screen at density 1, available is 328 and offset is -(480 - 328) / 2 = -76.
            val offset = -(AndroidUtils.dpIntToPx(160) * 3 - available) / 2
            ItemSpacingDecoration(offset)
        }
        // The app holder instance must be a FlowApplication or the cast throws.
        21 -> SlowSmoothScroller(AppHolder.getInstance() as FlowApplication)
        22 -> Unit.apply {
            val event = TrackingEvent("confirm_click")
            event.addParam("type", "remind")
            event.sendControlHit("battery_opt")
        }

        else -> LinkedHashMap<AttachmentType, AttachmentPicker<*>>()
    }
}

package app.zenrovan

import android.util.Log
import app.common.util.CommonUtils2
import app.discover.NotebookAdapter
import app.event.UploadItemEvent
import functions.Callback1
import org.greenrobot.eventbus.EventBus
import app.ui.misc.UploadAdapter
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.chat.impl.videocall.bean.RtcAuthBean
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import com.facebook.react.ReactHost
import com.facebook.react.common.mapbuffer.MapBuffer
import com.facebook.react.common.mapbuffer.ReadableMapBuffer
import com.swmansion.gesturehandler.core.GestureHandler
import com.swmansion.gesturehandler.core.GestureHandlerOrchestrator
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import expo.modules.core.logging.PersistentFileLog
import expo.modules.kotlin.exception.EnumNoSuchValueException

/**
 * The selector picks one mapping per instance. Many selectors ignore the input and return Unit,
 * and any unlisted selector does the same through else.
 */
class ValueMapper(
    val selector: Int,
) : Callback1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (this.selector) {
            0 -> {
                val result = Unit
                return result
            }
            1 -> {
                val result = Unit
                return result
            }
            2 -> {
                // A null profile or null nickname yields "".
                val profile = it as UserProfileBean?
                val nickname = profile?.nickname
                val displayName = nickname ?: ""
                return displayName
            }
            3 -> {
                val bean = it as RtcAuthBean?
                val channelId = bean?.channelId
                // A null bean or channelId prints as "channelId: null".
                val channelLabel = "channelId: $channelId"
                return channelLabel
            }
            4 -> {
                // A non-null cast, so null or a non-Long input throws.
                val durationMs = it as Long
                val formattedDuration = CommonUtils2.formatDuration(durationMs)
                return formattedDuration
            }
            5 -> {
                val notebook = it as NotebookAdapter.NotebookItem
                val shareId = notebook.shareId
                val title = notebook.title
                // Only logs. The item is not otherwise used.
                Log.d("DiscoverFragment", "Click notebook: shareId=$shareId, title=$title")
                return Unit
            }
            6 -> {
                val result = Unit
                return result
            }
            7 -> {
                val result = Unit
                return result
            }
            8 -> {
                val result = Unit
                return result
            }
            9 -> {
                val result = Unit
                return result
            }
            10 -> {
                val result = Unit
                return result
            }
            11 -> {
                val result = Unit
                return result
            }
            12 -> {
                val item = it as UploadAdapter.UploadItem
                val uploadItemEvent = UploadItemEvent(item.displayText)
                // Posts to the default bus, carrying only the item's text.
                EventBus.getDefault().post(uploadItemEvent)
                return Unit
            }
            13 -> {
                val result = Unit
                return result
            }
            14 -> {
                // The cast still throws for non-Boolean input, and the result is always Unit.
                val isTask = it as Boolean
                return Unit
            }
            15 -> {
                val space = it as SimpleSpaceInfo?
                val hasSpaceId = space?.spaceId != null
                val belongsToDefaultSpace = hasSpaceId && space?.isDefault == true
                return belongsToDefaultSpace
            }
            16 -> {
                val result = Unit
                return result
            }
            17 -> {
                val isJs = it as Boolean?
                val isHermesChecked = ReactHost.a(isJs)
                return isHermesChecked
            }
            18 -> {
                val entry = it as MapBuffer.Entry
                val valueCounts = ReadableMapBuffer.a(entry)
                return valueCounts
            }
            19 -> {
                val handler = it as GestureHandler
                val handlerTag = GestureHandlerOrchestrator.c(handler)
                return handlerTag
            }
            20 -> {
                val wrapper = it as ScreenFragmentWrapper
                val serviceUUID = ScreenStack.k(wrapper)
                return serviceUUID
            }
            21 -> {
                val error = it as Error
                return PersistentFileLog.d(error)
            }
            22 -> {
                // True for null input and false for any other value.
                val isUninitialized = it == null
                return isUninitialized
            }
            23 -> {
                val enum = it as Enum<*>
                val enumName = EnumNoSuchValueException.a(enum)
                return enumName
            }
            24 -> {
                val byteValue = it as Byte
                // Example: 10 becomes "0a". Negative bytes format as their unsigned value, so -1
                // becomes "ff".
                val hexByte = String.format("%02x", byteValue)
                return hexByte
            }
            25 -> {
                val result = Unit
                return result
            }
            else -> {
                val result = Unit
                return result
            }
        }
    }
}

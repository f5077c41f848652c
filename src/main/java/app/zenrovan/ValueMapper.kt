/*
 * Maps a single argument to a result in a way chosen by the selector. Most selectors ignore the
 * argument and return Unit. The others format a profile nickname, an RTC channel label, a duration
 * or a byte as hex; log a notebook click; post an upload event to EventBus; or test whether a
 * space is the default one or whether the argument is null. Non-nullable casts throw when the
 * argument has another type or is null, so each caller must pass the type its selector expects.
 */
package app.zenrovan

import android.util.Log
import app.common.util.CommonUtils
import cards.KnowledgeBaseCard
import app.event.UploadItemEvent
import functions.Callback1
import org.greenrobot.eventbus.EventBus
import app.ui.misc.UploadAdapter
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.chat.impl.videocall.bean.RtcAuthBean
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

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
                // A null profile and a null nickname both produce "".
                val profile = it as UserProfileBean?
                val nickname = profile?.nickname
                val displayName = nickname ?: ""
                return displayName
            }
            3 -> {
                val bean = it as RtcAuthBean?
                val channelId = bean?.channelId
                // A null bean or channelId yields the text "channelId: null".
                val channelLabel = "channelId: $channelId"
                return channelLabel
            }
            4 -> {
                // Throws if the argument is null or not a Long.
                val durationMs = it as Long
                val formattedDuration = CommonUtils.formatDuration(durationMs)
                return formattedDuration
            }
            5 -> {
                // shareId and title are the extension properties at the end of the file, and they
                // read kbId and kbName.
                val notebook = it as KnowledgeBaseCard.Item
                val shareId = notebook.shareId
                val title = notebook.title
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
                // Any subscribers registered for UploadItemEvent on the default bus receive the
                // item's display text.
                EventBus.getDefault().post(uploadItemEvent)
                return Unit
            }
            13 -> {
                val result = Unit
                return result
            }
            14 -> {
                // The cast still throws for input that is not a Boolean. Otherwise the result is
                // Unit.
                val isTask = it as Boolean
                return Unit
            }
            15 -> {
                val space = it as SimpleSpaceInfo?
                val hasSpaceId = space?.spaceId != null
                // Returns true only when the space, its spaceId and isDefault == true are all
                // present, so a null space gives false.
                val belongsToDefaultSpace = hasSpaceId && space?.isDefault == true
                return belongsToDefaultSpace
            }
            16 -> {
                val result = Unit
                return result
            }
            22 -> {
                // Returns true only for a null argument.
                val isUninitialized = it == null
                return isUninitialized
            }
            24 -> {
                val byteValue = it as Byte
                // Negative bytes are formatted as unsigned, so -1 gives "ff" and 10 gives "0a".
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

/** A discover notebook card's share id and name, as branch 5 logs them. */
private val KnowledgeBaseCard.Item.shareId: String
    get() = kbId

/**
 * Supplies the notebook title from kbName.
 */
private val KnowledgeBaseCard.Item.title: String
    get() = kbName

/*
 * A single function object that runs one of several small actions, chosen by the caseId fixed at
 * construction. Each case casts the untyped argument to the type it expects, and a wrong type
 * makes the cast throw ClassCastException. Some cases compute a value: an expiry label, a quotient
 * by 1000, an attachment check, the argument itself or a constant. The rest return Unit.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import attachment.AttachmentItem
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import com.facebook.react.defaults.DefaultReactHostDelegate
import com.reactnativedocumentpicker.MetadataGetter
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import app.web.bridge.JsCallResult
import app.ui.misc.TimeItemAdapter

class MultiActionLambda(private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (caseId) {
            0 -> {
                val res = arg as JsCallResult?
                Unit
            }
            1 -> {
                val result = arg as JsCallResult?
                Unit
            }
            2 -> {
                // A non-empty date string gets a fixed suffix after a space, and an empty string
                // yields an empty label.
                val dateFormat = arg as String
                val expireToNow = dateFormat.isNotEmpty()
                val setExpire = if (expireToNow) {
                    "$dateFormat 到期"
                } else {
                    ""
                }
                setExpire
            }
            3 -> {
                // Integer division by 1000 truncates: 2500 gives 2 and 999 gives 0. toInt keeps
                // only the low 32 bits if the quotient is larger.
                val seconds = arg as Long
                (seconds / 1000).toInt()
            }
            4 -> {
                val onResponse = arg as JsCallResult?
                Unit
            }
            5 -> {
                val needLogin = arg as Boolean
                val chatViewVisible = HomeContainerFragment.DEFAULT_TABS
                Unit
            }
            6 -> {
                // An empty list, or one with no FILE or PHOTO items, passes, because none() is
                // true on an empty filter result.
                val list = arg as List<AttachmentItem>

                // Every file needs an id and every photo a URL
                list.filter {
                    it.attachment.attachmentType == AttachmentType.FILE
                }.none { it.attachment.fileId.isBlank() } &&
                        list.filter {
                            it.attachment.attachmentType == AttachmentType.PHOTO
                        }.none { it.attachment.fileUrl.isBlank() }
            }
            7 -> {
                val result = arg as JsCallResult?
                val isAutoMode = NotebookChatInputView.INITIAL_MODE
                Unit
            }
            12 -> {
                val value = arg as JsCallResult?
                Unit
            }
            13 -> {
                // Returns the argument unchanged, including null.
                arg
            }
            14 -> {
                // Ignores the argument and always returns 500 as a Long.
                500L
            }
            15 -> {
                val item = arg as TimeItemAdapter.TimeItem

                val isHistory = HistoryView.DEFAULT_ITEM_INDEX
                Unit
            }
            else -> {
                // Any caseId not matched above, such as 8 or 20, lands here and expects a nullable
                // JsCallResult.
                val result = arg as JsCallResult?

                val dataPosi = HistoryView.DEFAULT_ITEM_INDEX
                Unit
            }
        }
    }
}

/*
 * Bundles several unrelated two-argument callbacks behind one class and picks the body by
 * selector; each branch casts its arguments and throws ClassCastException on a mismatch. Selector
 * 0 turns uploads and mode into prompt suggestions, 1 tests the page mode, 3 applies window insets
 * as margins, 4 builds a login intent, and any unmatched selector joins text with a coroutine
 * context element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cn.pelrodor.ai.home.impl.ui.attachment.contract

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.WindowInsetsCompat

import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.api.model.PageMode
import attachment.AttachmentItem
import spaces.adapter.ChatHistoryItemAdapter

import com.facebook.react.devsupport.LogBoxDialog

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext

// 按 selector 分派的双参数回调
class PanelFunction(val selector: Int): (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (selector) {
            0 -> {
                val items = p1 as List<AttachmentItem>?
                val mode = p2 as Mode?
                val mode2 = mode
                when {
                    // A null mode, or one whose appCode is neither empty nor SEARCH_CHATBOT, gives
                    // no suggestions.
                    mode2?.appCode != "" && mode2?.appCode != "SEARCH_CHATBOT" -> {
                        emptyList<String>()
                    }
                    // 全部为图片
                    items?.all { it.attachment.attachmentType == AttachmentType.PHOTO } == true -> {
                        listOf("这是什么")
                    }
                    // Check if all items are file attachments
                    items?.all { it.attachment.attachmentType == AttachmentType.FILE || it.attachment.attachmentType == AttachmentType.SPACE_FILE } == true -> {
                        listOf("详细总结文档", "生成简短摘要")
                    }
                    else -> {
                        emptyList<String>()
                    }
                }
            }
            1 -> {
                val mode = p1 as PageMode
                // A null flag counts as false.
                val isMusicMode = p2 as Boolean?
                mode == PageMode.TEXT_MESSAGE && isMusicMode == true
            }
            2-> {
                val v = p1 as View
                val item = p2 as ChatHistoryItemAdapter.ChatHistoryItem2
                Unit
            }
            3-> {
                val v1= p1 as View
                val value=p2 as WindowInsetsCompat
                // Applies the system bar and cutout insets as margins on the view, whose
                // layoutParams must be FrameLayout.LayoutParams; returning CONSUMED stops further
                // dispatch to children.
                value.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()).let { (v1.layoutParams as android.widget.FrameLayout.LayoutParams).setMargins(it.left, it.top, it.right, it.bottom); WindowInsetsCompat.CONSUMED }
            }
            4-> {val context = p1 as Context
                val init = p2 as Bundle
                // Builds the intent with the first AccountApi found in ServiceRegistry.
                ServiceRegistry.firstOf(AccountApi::class.java).createLoginIntent(context, init)}
            else->{
                val v2 = p1 as String
                val view = p2 as CoroutineContext.Element
               // For example, accumulator "A" and an element printing "B" give "A, B", while an
               // empty accumulator gives just "B".
               if (v2.isEmpty()) view.toString() else "$v2, $view"
            }
        }
    }
}

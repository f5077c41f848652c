/*
 * One (Any?) -> Any? function class holds many small mappings, and its kind picks one. Depending
 * on kind, it returns a Boolean check, a formatted string or Unit after a side effect such as a
 * main-thread toast or an activity launch. Callers get back Any?, so each caller must know what
 * its kind returns and pass in the matching argument type.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.content.Intent
import android.widget.Toast
import androidx.core.os.bundleOf
import app.core.AppHolder
import app.web.bridge.JsCallResult
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.chat.impl.videocall.VideoCallState
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AppUtils as ResourceUtils
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryActivity
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import com.facebook.react.defaults.DefaultReactHost
import app.community.list.CategoryTabAdapter
import kotlin.coroutines.CoroutineContext

/**
 * Shared one-argument function; [kind] selects which mapping or callback runs.
 */
class ProfileFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when(kind) {
            0 -> {
                // A non-null value that is not a JsCallResult throws ClassCastException. Otherwise
                // the result is ignored and Unit is returned; kinds 4, 5, 6, 7, 9 and 14 behave
                // the same way.
                val result = value as JsCallResult?
                Unit
            }
            1 -> {
                // A null profile gives false, the same as a profile that is not a member.
                val it = value as UserProfileBean?
                it?.isMember() == true
            }
            2 -> {
                val message = value as String
                // Posting to the main handler lets callers on any thread show the toast, which
                // uses the application context.
                MainThread.mainHandler.post {
                    Toast.makeText(AppHolder.getInstance(), message, Toast.LENGTH_SHORT).show()
                }
                Unit
            }
            3 -> {
                val state = value as VideoCallState
                "状态: ${state.description}"
            }
            4 -> {
                val result = value as JsCallResult?
                Unit
            }
            5 -> {
                val result = value as JsCallResult?
                Unit
            }
            6 -> {
                val result = value as JsCallResult?
                Unit
            }
            7 -> {
                val result = value as JsCallResult?
                Unit
            }
            8 -> {
                val it = value as List<*>
                // The value must be a List (kind 10 requires a Set), or the cast throws. The
                // result is true only when it has at least one element.
                it.isNotEmpty()
            }
            9 -> {
                val result = value as JsCallResult?
                Unit
            }
            10 -> {
                val set = value as Set<*>
                set.isNotEmpty()
            }
            11 -> {
                val simpleSpaceInfo = value as SimpleSpaceInfo?
                var spaceName = simpleSpaceInfo?.name ?: ResourceUtils.getString(R.string.spaces_default_title)
                // Names of 8 or more characters keep their first 8 and get "..." appended. For
                // example, "ABCDEFGHIJ" becomes "ABCDEFGH...", and a name of exactly 8 characters,
                // "ABCDEFGH", also becomes "ABCDEFGH...".
                if (spaceName.length >= 8) {
                    spaceName = spaceName.substring(0, 8) + "..."
                }
                spaceName

            }
            13 -> {
                val it = value as Config?
                if (it?.enableUtSwitch == true) {
                    com.ut.mini.module.appstatus.UTAppStatusMonitor.getInstance().onActivityStarted(null)
                }
                Unit
            }
            14 -> {
                val result = value as JsCallResult?
                Unit
            }
            17 -> {
                val categoryItem = value as CategoryTabAdapter.CategoryTabItem
                // With no top activity the click is dropped. The category name goes inside a
                // nested bundle under "key_arguments".
                val context = ActivityStack.getTopActivity()
                if (context != null) {
                    val intent = Intent(context, CommunityCategoryActivity::class.java)
                    intent.putExtra("key_arguments", bundleOf("categoryName" to categoryItem.displayName))
                    context.startActivity(intent)
                }
                Unit
            }
            else -> {
                // Every kind not listed above, including 12, 15 and 16, formats a byte count as MB
                // or KB.
                val size = value as Long
                // The Long is compared and divided as a Float. For example, 2500000 gives "2.5
                // MB", 1500 gives "1.5 KB", and exactly 1000000 is not greater than the limit, so
                // it gives "1000.0 KB".
                if (size > 1E6f) {
                    (size / 1E6f).toString() + " MB"
                } else {
                    (size / 1E3f).toString() + " KB"
                }
            }
        }
    }
}

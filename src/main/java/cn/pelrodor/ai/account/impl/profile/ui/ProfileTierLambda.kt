/*
 * A function object that dispatches on a caseId fixed at construction. Each case casts the
 * argument to its expected type, and a mismatch throws ClassCastException. Computed cases resolve
 * a member tier, divide a Long by 1000, or turn a hex capture group into a one-character string.
 * Other listed cases return Unit, and unmatched ids return Unit without touching the argument.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.view.View
import cn.pelrodor.ai.account.api.bean.MemberTier
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.facebook.react.defaults.DefaultReactHost
import com.mrousavy.camera.core.types.CameraDeviceFormat
import com.swmansion.gesturehandler.RNSVGHitTester
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import app.web.bridge.JsCallResult

class ProfileTierLambda(private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (caseId) {
            0 -> {
                val blankResult = arg as JsCallResult?
                Unit
            }
            1 -> {
                val result = arg as JsCallResult?
                Unit
            }
            2 -> {
                val profile = arg as UserProfileBean?
                profile?.getMemberTier() ?: MemberTier.FREE
            }
            3 -> {
                val success = arg as Boolean
                Unit
            }
            4 -> {
                val unUse = arg as Long
                (unUse / 1000).toInt()
            }
            5 -> {
                val adapter = arg as com.drakeet.multitype.MultiTypeAdapter
                Unit
            }
            6 -> {
                val matchResult = arg as MatchResult
                // Destructuring takes the first capture group, so the regex must have one. The
                // group is read as base 16, so "41" gives 65 and then the string "A". Non-hex text
                // throws NumberFormatException, and toChar keeps only the low 16 bits.
                val (group) = matchResult.destructured
                Integer.parseInt(group, 16).toChar().toString()
            }
            7 -> {
                val result = arg as JsCallResult?
                val isAutoMode = NotebookChatInputView.INITIAL_MODE
                Unit
            }
            8 -> {
                val handle = arg as Boolean
                Unit
            }
            9 -> {
                val result = arg as JsCallResult?
                Unit
            }
            10 -> {
                val result = arg as JsCallResult?
                Unit
            }
            11 -> {
                val view = arg as SpaceFileAdapter.SpaceFileItem
                SpacesSearchFileFragment.itemWidthPx
                Unit
            }
            15 -> {
                val model = arg as JsCallResult?
                Unit
            }
            else -> Unit
        }
    }
}

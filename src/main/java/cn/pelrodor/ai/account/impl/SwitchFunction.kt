/*
 * Packs many unrelated single-argument functions into one callable class and picks the body by
 * caseIndex. Each branch casts its argument to the type it expects, so an argument of the wrong
 * type throws ClassCastException.
 */
package cn.pelrodor.ai.account.impl

import androidx.appcompat.app.AppCompatActivity

import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.PageMode as SpacesPageMode

import com.facebook.react.defaults.DefaultReactHost
import com.swmansion.rnscreens.ScreenStackFragment

import expo.modules.kotlin.classcomponent.ClassComponentBuilder


import app.ui.misc.UploadAdapter
import app.common.util.CommonUtils

// 按 caseIndex 分派的单参数函数
class SwitchFunction(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(paramT: Any?): Any? {
        // Indexes 17 to 21, and any value outside the listed cases, fall to the else branch. That
        // branch expects a MatchResult, reads group 1 as hexadecimal and turns it into a single
        // character, so "41" gives 65 and then "A".
        return when (caseIndex) {
            0 -> Unit
            1 -> Unit
            // A null profile yields an empty string instead of null.
            2 -> (paramT as UserProfileBean?)?.getFormattedEndDate() ?: ""
            // Example: 120L gives the timing label followed by "120 ms".
            3 -> "获取token耗时: " + (paramT as Long) + " ms"
            4 -> {
                (paramT as AppCompatActivity).finish()
                Unit
            }
            5 -> CommonUtils.formatDuration(paramT as Long)
            6 -> Unit
            7 -> ((paramT as List<String>).map { item -> UploadAdapter.UploadItem(item) })
            8 -> paramT as Boolean
            9 -> (paramT as PageMode) == PageMode.VOICE_MESSAGE
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> (paramT as Set<*>).isNotEmpty()
            16 -> Unit
            22 -> (paramT as Sequence<*>).iterator()
            23 -> (paramT as SpacesPageMode) == SpacesPageMode.MULTI_SELECT
            else -> (paramT as MatchResult).groupValues[1].toInt(16).toChar().toString()
        }
    }
}

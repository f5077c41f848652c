/*
 * A single-method interface, so a Kotlin lambda can stand for it.
 */
package cn.pelrodor.ai.common.util

import android.view.View

fun interface ViewClickListener {
    fun onClick(view: View)
}

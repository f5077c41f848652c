/*
 * List state for a failed load whose defaults describe a network error and offer refresh with a
 * no-op callback.
 */
package cn.pelrodor.ai.common.ui.list

import android.graphics.drawable.Drawable
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

class ErrorState(
    val title: String = AppUtils.getStringFormatted(R.string.desc_network_error_title),
    content: String = AppUtils.getStringFormatted(R.string.desc_network_error_content),
    val icon: Drawable? = AppUtils.getDrawableById(R.drawable.common_network_error_ic),
    val showRefresh: Boolean = true,
    val onRefresh: () -> Unit = {},
) : ListState()

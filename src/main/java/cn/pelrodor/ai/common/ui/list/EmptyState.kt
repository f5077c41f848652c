/*
 * List state for no items, titled by default with the app's empty-list string.
 */
package cn.pelrodor.ai.common.ui.list

import android.graphics.drawable.Drawable
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

class EmptyState(
    val title: String = AppUtils.getStringFormatted(R.string.empty_list),
    val icon: Drawable? = null
) : ListState()

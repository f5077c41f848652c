/*
 * Builds a sheet of stacked text options. The constructor stores the activity, creates an
 * AnimatedOverlay and builds a white vertical panel with dividers. Each addOption call appends one
 * centred row to that panel and attaches the caller's click listener to it. Rows appear in the
 * order they are added, and the panel is exposed through optionsLayout.
 */
package app.ui.widget

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R

class ButtonSheet(activity: BaseActivity) : TitleBarBase() {
    private val optionContainer: LinearLayoutCompat

    /** The panel that holds the options. */
    val optionsLayout: LinearLayoutCompat get() = optionContainer

    init {
        this.activity = activity

        overlay = AnimatedOverlay(activity)

        optionContainer = LinearLayoutCompat(activity).apply {
            showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
            // SHOW_DIVIDER_MIDDLE draws this divider only between options, so a sheet with a
            // single option shows no divider.
            dividerDrawable = activity.getDrawable(R.drawable.dialog_divider_horizontal)
            orientation = LinearLayoutCompat.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * 添加一个弹框菜单栏的选项
     *
     * @param stringId 选项文字id
     * @param listener 设置点击事件
     */
    fun addOption(stringId: Int, listener: View.OnClickListener) {
        val activity = activity

        val context = activity
        val textItem = TextView(context).apply {
            text = activity.getString(stringId)
            // Row height is fixed at 50 dp converted to pixels. The text size is read as a pixel
            // dimension, so COMPLEX_UNIT_PX applies it without scaling it a second time.
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                AndroidUtils.dpIntToPx(50))
            gravity = Gravity.CENTER
            setTextColor(getResources().getColor(R.color.main_btn))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.T15))

            setBackgroundResource(R.drawable.selector_white_gray_button)
            setClickable(true)
            setOnClickListener(listener)
        }
        // Each call adds a new row and never replaces one, so calling it twice with the same
        // string gives two rows.
        optionContainer.addView(textItem)
    }
}

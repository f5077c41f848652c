/*
 * Inflates a layout holding a text view and gives itself a background drawn at random from eight
 * fixed colours.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.common.util.R

class CoverView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private val tvText: TextView?

    init {
        val list = listOf("#f9fae3", "#eee4f5", "#f5e4f3", "#fcede8", "#f7fce8", "#e8f8fc", "#fffdd0", "#fbebf5")
        View.inflate(context, R.layout.view_cover, this)
        tvText = findViewById(R.id.tv_text)
        // A new colour is picked for each constructed instance, with indices 0 to 7 equally
        // likely.
        setBackgroundColor(Color.parseColor(list[(0 until list.size).random()]))

        post {
        }
    }

}

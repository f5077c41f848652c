/*
 * Holds the title, icon and divider views of one option row, looked up once when the holder is
 * created.
 */
package app.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.R

class IconOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
    val dividerView = itemView.findViewById<View>(R.id.v_line)
}

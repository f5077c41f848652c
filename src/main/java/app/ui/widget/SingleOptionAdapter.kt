/*
 * Binds OptionModel items to single-line text rows and reports a tapped item through
 * onOptionClick. Each bind sets colour, weight and size in both branches, so a recycled row never
 * keeps the style of the item it showed before. Callers fill the public items list and notify the
 * adapter themselves.
 */
package app.ui.widget

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AppUtils

class SingleOptionAdapter(
    val onOptionClick: (OptionModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<OptionModel>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_option, parent, false)
        return SingleOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SingleOptionViewHolder
        if (items.isNotEmpty()) {
            // The modulo keeps the index inside items, and an empty list binds nothing.
            val item = items[position % items.size] ?: return
            holder.titleView?.text = item.title

            // A chosen item always uses c5057F6, whatever its colorLight is.
            if (item.isChosen) {
                holder.titleView?.setTextColor(AppUtils.getAppColor(R.color.c5057F6))
            } else {
                // An item that is not chosen uses its colorLight resource, or light_7 when
                // colorLight is 0.
                holder.titleView?.setTextColor(AppUtils.getAppColor(item.colorLight.takeIf { it != 0 } ?: R.color.light_7))
            }
            // Bold items use T16 in bold and other items use T15 in normal weight; both sizes are
            // read as pixels.
            if (item.isBold) {
                holder.titleView?.setTypeface(null, Typeface.BOLD)
                holder.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.getDimenPx(R.dimen.T16).toFloat())
            } else {
                holder.titleView?.setTypeface(null, Typeface.NORMAL)
                holder.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.getDimenPx(R.dimen.T15).toFloat())
            }

            // The lambda captures this bind's item, so a recycled row reports the item it
            // currently shows.
            holder.itemView?.setOnClickListener { onOptionClick(item) }
        }
    }
}

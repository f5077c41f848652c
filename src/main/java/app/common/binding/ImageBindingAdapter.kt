package app.common.binding

import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.TouchDelegate
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.getSafeContext
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter

/**
 * The binding adapters that generated bindings call: an image from a URL, a list's items, a
 * larger touch area.
 */
object ImageBindingAdapter {
    /**
     * Shows [placeholder], then the image at [url] when there is one. [radius] (px) is the corner
     * radius the layout asks for; 0 means square corners.
     */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, radius: Int) {
        Glide.with(getSafeContext(view.context)).clear(view)
        view.setImageDrawable(placeholder)
        if (url.isNullOrEmpty()) return
        if (radius > 0) {
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
                }
            }
            view.clipToOutline = true
        }
        Glide.with(getSafeContext(view.context)).load(url).into(view)
    }

    /**
     * Gives a MultiTypeAdapter list its items (none for null).
     */
    @JvmStatic
    fun setItems(recyclerView: RecyclerView, items: List<Any>?) {
        val adapter = recyclerView.adapter as? MultiTypeAdapter ?: return
        adapter.items = items ?: emptyList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Widens [view]'s touch area by [extra] px on each side, through its parent's TouchDelegate.
     */
    @JvmStatic
    fun expandTouchArea(view: View, extra: Float) {
        val parent = view.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            val px = extra.toInt()
            rect.inset(-px, -px)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}

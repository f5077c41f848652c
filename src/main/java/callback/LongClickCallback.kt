package callback

import android.view.View

/**
 * The long-click callback that data binding generates for a layout's long-click expressions
 * (generated.callback.OnLongClickListener): it hands its source id to the binding and returns the
 * binding's answer.
 */
class LongClickCallback(private val listener: Listener, private val sourceId: Int = 0) :
    View.OnLongClickListener {

    fun interface Listener {
        fun onLongClick(sourceId: Int): Boolean
    }

    override fun onLongClick(view: View): Boolean = listener.onLongClick(sourceId)
}

package callback

import android.view.View
import cn.pelrodor.ai.common.util.ViewClickListener

/**
 * The click callback that data binding generates for a layout's click expressions
 * (generated.callback.OnClickListener): a click hands the callback's source id to the binding,
 * which runs the expression with that id. Set on a view directly or through ClickHelper.
 */
class ClickListener(private val listener: Listener, private val sourceId: Int) :
    View.OnClickListener, ViewClickListener {

    fun interface Listener {
        fun onClick(sourceId: Int)
    }

    override fun onClick(view: View) {
        listener.onClick(sourceId)
    }
}

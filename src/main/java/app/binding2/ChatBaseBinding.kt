package app.binding2

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.spaces.impl.R
import com.lihang.ShadowLayout

/**
 * Views of the space chat page (layout fragment_space_answer, SpaceAnswerFragment): header with the
 * space name, history and close, the greeting, the answers web container and the clear-chat card.
 */
class ChatBaseBinding private constructor(
    private val rootView: FrameLayout,
    val tvName: TextView,
    val ivHistory: View,
    val ivClose: View,
    val llSlogan: View,
    val webviewFragmentContainer: FrameLayout,
    val cvClear: ShadowLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ChatBaseBinding = ChatBaseBinding(
            view as FrameLayout,
            view.findViewById(R.id.tv_name),
            view.findViewById(R.id.iv_history),
            view.findViewById(R.id.iv_close),
            view.findViewById(R.id.ll_slogan),
            view.findViewById(R.id.webview_fragment_container),
            view.findViewById(R.id.cv_clear),
        )
    }
}

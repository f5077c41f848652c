package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.databinding.layout.ButtonBarBinding
import cn.pelrodor.ai.common.ui.view.SmoothProgressBar
import cn.pelrodor.ai.web.impl.webview.SLWebView

/**
 * The views of layout fragment_webview, as browser.WebFragment.createAnimator finds them: the
 * error view (actionViews), the hidden container, the progress bar, the root and the web view.
 */
class BrowserLayout(
    @JvmField val actionViews: ButtonBarBinding,
    @JvmField val hiddenWebContainer: FrameLayout,
    @JvmField val progressBar: SmoothProgressBar,
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val webView: SLWebView
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}

/*
 * Mutable record shared by one WebView's selection handlers. SelectionBridge writes the anchor,
 * scroll and params, and SelectionPopupUpdater reads them to place the popup.
 */
package ui.webselection

import android.webkit.WebView
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.common.doc.DocType

class SelectionState {
    @JvmField
    var params: WebTextSelectionParams? = null
    @JvmField
    var webView: WebView? = null
    @JvmField
    var popupWindow: PopupWindow? = null
    @JvmField
    var scrollY: Int = 0
    @JvmField
    var dismissCallback: (() -> Any?)? = null
    @JvmField
    var docType: DocType? = null
    @JvmField
    var pendingCallback: MutableLiveData<String>? = null
    @JvmField
    var anchorY: Int = 0
    @JvmField
    var scrollRatio: Double = 0.0
    /**
     * 0 selects the anchored popup layout in SelectionPopupUpdater; any other value selects the
     * wide panel.
     */
    @JvmField
    var state: Int = 0
}

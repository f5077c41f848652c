/*
 * Handles a tap on the delete entry in a single file's popup menu in the search results. It fades
 * out and detaches the shared mask view, then sends the same click and dialog-show tracking hits
 * as the bulk action, but with one content id. It then asks for confirmation and dismisses the
 * popup. The item and the popup come from the adapter's menu callback in SpacesSearchFileFragment.
 */
package cn.pelrodor.ai.spaces.impl.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import java.util.LinkedHashMap

class SearchFileClickListener(
    private val fragment: SpacesSearchFileFragment,
    private val item: SpaceFileAdapter.SpaceFileItem,
    private val popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The mask fades over 275 ms and is removed from its parent only in the end action, so it
        // stays attached until the animation completes. When there is no mask, this step is
        // skipped.
        AnchorPopupHelper.maskView?.let { mask ->
            mask.animate().alpha(0.0f).setDuration(275L).withEndAction {
                (mask.parent as? ViewGroup)?.removeView(mask)
            }
        }
        val event = TrackingEvent("content_delete_click")
        event.addParam("content_id", item.fileBean?.contentId)
        event.sendControlHit("spaces")
        val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
        val builder = TrackingHelper.buildControlHit(params, "spaces", "content_delete_dialog_show")
        for (entry in params.entries) {
            builder.setProperty(entry.key, entry.value)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        ConfirmDialog.Launcher.show(
            fragmentManager = fragment.childFragmentManager,
            title = AppUtils.getStringFormatted(R.string.spaces_file_delete_title),
            description = AppUtils.getStringFormatted(R.string.spaces_file_delete_content),
            confirmText = AppUtils.getStringFormatted(R.string.spaces_file_delete_confirm),
            resultListener = { if (!it) fragment.getSharedViewModel().deleteFile(item, null) }
        )
        popupWindow.dismiss()

    }
}

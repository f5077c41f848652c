/*
 * Builds the bulk-delete action for the search screen's multi-select mode. It collects the content
 * ids of the selected file items, sends two tracking hits, and opens a confirmation dialog whose
 * result triggers one batch delete through the shared view model. The fragment supplies the view
 * model, the adapter items and the child fragment manager, so the provider is meant to be invoked
 * while that fragment is attached.
 */
package cn.pelrodor.ai.spaces.impl.ui.search

import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class SearchFileActionProvider(private val fragment: SpacesSearchFileFragment) : () -> Unit {
    override fun invoke() {
        fragment.run {
            // The set keeps insertion order, so repeated content ids collapse into one entry and
            // the tracking string follows adapter order.
            val uuids = LinkedHashSet<String>()
            val ids: Set<Long> = getSharedViewModel().selectedIds.value ?: LinkedHashSet()
            getSharedViewModel().adapter.items.filterIsInstance<SpaceFileAdapter.SpaceFileItem>().forEach {
                // selection is keyed by the item's hash code
                if (it.hashCode().toLong() in ids) {
                    uuids += it.fileBean?.contentId.orEmpty()
                }
            }
            val event = TrackingEvent("content_delete_click")
            event.addParam("content_ids", uuids.joinToString(","))
            event.sendControlHit("spaces")
            val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
            val builder = TrackingHelper.buildControlHit(params, "spaces", "content_delete_dialog_show")
            for (entry in params.entries) {
                builder.setProperty(entry.key, entry.value)
            }
            UTAnalytics.getInstance().defaultTracker.send(builder.build())
            // The result listener copies the collected ids into a list and calls
            // deleteMultipleFiles only when the dialog result is false.
            ConfirmDialog.Launcher.show(
                fragmentManager = childFragmentManager,
                title = AppUtils.getStringFormatted(R.string.spaces_file_delete_title),
                description = AppUtils.getStringFormatted(R.string.spaces_file_delete_content),
                confirmText = AppUtils.getStringFormatted(R.string.spaces_file_delete_confirm),
                resultListener = { if (!it) getSharedViewModel().deleteMultipleFiles(ArrayList(uuids), null) }
            )
        }
    }

}

/*
 * Handles one click in one of two ways, chosen by mode. In mode 0 it flips the thumb state on a
 * SearchResultsDialog between 1 and 0, restyles the two image views and passes the new state to
 * the feedback callback. In any other mode it fades out and detaches the shared anchor view, logs
 * a rename click and opens the rename dialog for the clicked space file, then dismisses the popup.
 * The item and popup fields are typed Any and are cast per mode, so the caller must pass types
 * that match the mode.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment

/**
 * A mismatch between mode and the types of fragment, item or popup throws ClassCastException only
 * when the click happens, not at construction.
 */
class FileActionClickListener(
    val fragment: Fragment,
    val item: Any,
    val popup: Any,
    val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                val dialog = fragment as SearchResultsDialog
                // Only a current state of 1 becomes 0; 0 or any other value becomes 1, and the
                // callback then receives 0 or 1.
                dialog.thumbState = if (dialog.thumbState == 1) 0 else 1
                dialog.updateThumbs(item as ImageView, popup as ImageView)
                dialog.feedbackCallback?.invoke(dialog.thumbState)
            }
            else -> {
                val anchorView = AnchorPopupHelper.anchorView
                if (anchorView != null) {
                    // The view fades for 275 ms and is then removed from its parent; if that
                    // parent is not a ViewGroup, the view stays attached at zero alpha.
                    anchorView.animate().alpha(0f).setDuration(275L).withEndAction { (anchorView.parent as? android.view.ViewGroup)?.removeView(anchorView) }
                }
                val searchFragment = fragment as SpacesSearchFileFragment
                val source = item as SpaceFileAdapter.SpaceFileItem
                TrackingEvent("content_rename_click").apply {
                    addParam("content_id", source.subtitle)
                    sendControlHit("spaces")
                }
                val fileBean = source.fileBean
                // With no file bean, no dialog opens, but the popup below is still dismissed.
                if (fileBean != null) {
                    val fragmentManager = searchFragment.requireActivity().supportFragmentManager
                    val spaceId = searchFragment.getSharedViewModel().query
                    SpacesEditFileNameDialogFragment().apply {
                        arguments = bundleOf(
                            Pair("file_bean_bundle_key", fileBean),
                            Pair("space_id_bundle_key", spaceId)
                        )
                        // The confirmed name goes to a CommunityActionHandler built from the
                        // search fragment, the code 7 and the clicked item.
                        onNameConfirmed = CommunityActionHandler(searchFragment, 7, source)
                    }.show(fragmentManager, "SpacesEditFileNameDialogFragment")
                }
                (popup as PopupWindow).dismiss()
            }
        }
    }
}

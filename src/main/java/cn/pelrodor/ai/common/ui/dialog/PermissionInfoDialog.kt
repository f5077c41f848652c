/*
 * Builds a full-width dialog pinned to the top of the screen that explains why a permission is
 * needed. The layout is inflated and bound by hand in the initializer, which then configures the
 * dialog window. Callers fill the title and description through the public binding.
 */
package cn.pelrodor.ai.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.dpToPx
import androidx.viewbinding.ViewBindings
import databinding.CommonPermissionInfoDialogBinding

//
// 需要权限时的提示window
//
class PermissionInfoDialog(activity: Activity) : Dialog(activity, R.style.CommonDialog) {
    val binding: CommonPermissionInfoDialogBinding

    init {
        // Inflated with no parent, so the size comes from the window layout set below rather than
        // from a container.
        val view = LayoutInflater.from(activity).inflate(R.layout.common_permission_info_dialog, null, false)
        // Both text views are required, and a missing one fails right away with an exception
        // naming the resource id.
        val descTv = ViewBindings.findChildViewById<TextView>(view, R.id.commonPermissionDescTv)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.commonPermissionDescTv)
            )
        val titleTv = ViewBindings.findChildViewById<TextView>(view, R.id.commonPermissionTitleTv)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.commonPermissionTitleTv)
            )
        // The layout root must be a ConstraintLayout, or this cast throws a ClassCastException.
        val root = view as ConstraintLayout
        binding = CommonPermissionInfoDialogBinding(root, descTv, titleTv)
        setContentView(root)
        // Window changes are skipped if the dialog has no window. The padding on the decor view
        // keeps a 16dp gap on each side of the full-width content.
        window?.let { window ->
            window.decorView.setPadding(
                16.dpToPx(),
                0,
                16.dpToPx(),
                0
            )
            // Top gravity anchors the dialog to the top edge, and the full-width, wrap-height
            // layout means it only takes the height its content needs.
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

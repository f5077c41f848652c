/*
 * A bottom sheet that offers six ways to add a source. Each row is filled and wired from one local
 * config list, and a tap runs that row's nullable callback and then dismisses the sheet. The host
 * assigns the callbacks; the "sheet_ctx" argument only changes the subtitle.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R

class AddSourceSheet : BaseBottomSheetDialogFragment() {

    /**
     * Callbacks are read when a row is tapped, not when the view is built, so they can be assigned
     * after the sheet is shown. If a callback is null, its row only closes the sheet.
     */
    var onCameraClick: (() -> Unit)? = null
    var onGalleryClick: (() -> Unit)? = null
    var onLinkClick: (() -> Unit)? = null
    var onTextClick: (() -> Unit)? = null
    var onFileClick: (() -> Unit)? = null
    var onResearchClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.nb_sheet_add_source, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subtitle depends on where the sheet was opened from
        val ctx = arguments?.getString("sheet_ctx", "notebook") ?: "notebook"
        // If the arguments or the key are missing, the value falls back to "notebook". Only "home"
        // replaces the subtitle; any other value keeps the subtitle set in the layout.
        if (ctx == "home") {
            view.findViewById<TextView>(R.id.sheetSubtitle)?.setText(R.string.nb_sheet_add_subtitle_home)
        }

        // Pairs each row's view id with its texts, icon and action, so all six rows go through the
        // same binding loop below.
        data class RowConfig(
            @IdRes val viewId: Int,
            @StringRes val titleRes: Int,
            @StringRes val subtitleRes: Int,
            @DrawableRes val iconDrawable: Int,
            val onClick: () -> Unit
        )

        // Each action invokes its callback before calling dismiss(), so the callback runs while
        // the sheet is still attached.
        listOf(
            RowConfig(R.id.rowCamera, R.string.nb_add_camera, R.string.nb_add_camera_desc, R.drawable.nb_ic_add_camera) { onCameraClick?.invoke(); dismiss() },
            RowConfig(R.id.rowGallery, R.string.nb_add_gallery, R.string.nb_add_gallery_desc, R.drawable.nb_ic_add_album) { onGalleryClick?.invoke(); dismiss() },
            RowConfig(R.id.rowLink, R.string.nb_add_link, R.string.nb_add_link_desc, R.drawable.nb_ic_add_link) { onLinkClick?.invoke(); dismiss() },
            RowConfig(R.id.rowText, R.string.nb_add_text, R.string.nb_add_text_desc, R.drawable.nb_ic_add_text) { onTextClick?.invoke(); dismiss() },
            RowConfig(R.id.rowFile, R.string.nb_add_file, R.string.nb_add_file_desc, R.drawable.nb_ic_add_file) { onFileClick?.invoke(); dismiss() },
            RowConfig(R.id.rowResearch, R.string.nb_add_research, R.string.nb_add_research_desc, R.drawable.nb_ic_add_research) { onResearchClick?.invoke(); dismiss() }
        ).forEach { cfg ->
            val rowView = view.findViewById<View>(cfg.viewId)
            // The rows share the inner ids rowIcon, rowTitle and rowSubtitle. The lookup has to be
            // scoped to rowView, because a lookup from the root view would keep returning the
            // first row's children.
            rowView.findViewById<ImageView>(R.id.rowIcon).setImageResource(cfg.iconDrawable)
            rowView.findViewById<TextView>(R.id.rowTitle).setText(cfg.titleRes)
            rowView.findViewById<TextView>(R.id.rowSubtitle).setText(cfg.subtitleRes)
            rowView.setOnClickListener {
                cfg.onClick()
            }
        }

        // Closing runs no callback.
        view.findViewById<View>(R.id.sheetClose).setOnClickListener { dismiss() }
    }
}

/*
 * A two-row sheet for choosing between the photo gallery and the camera. Each row's texts, icon,
 * tint and icon background are set in code. A tap runs the matching callback and then dismisses
 * the sheet, while Cancel only dismisses.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R

class ImagePickerSheet : BaseBottomSheetDialogFragment() {

    /**
     * These are read at tap time; when one is null, its row just closes the sheet.
     */
    var cameraAction: (() -> Unit)? = null
    var galleryAction: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.nb_sheet_image_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Photo Library row
        val lib = view.findViewById<View>(R.id.rowGallery)
        // Both rows reuse the same inner ids, so every lookup goes through the row view (lib or
        // cam) rather than the sheet root.
        lib.findViewById<TextView>(R.id.rowTitle).setText(R.string.nb_picker_gallery)
        lib.findViewById<TextView>(R.id.rowSubtitle).setText(R.string.nb_picker_gallery_desc)
        lib.findViewById<ImageView>(R.id.rowIcon).setImageResource(R.drawable.nb_ic_add_album)
        // A colour filter tints whatever drawable was set on the line before, so both rows get the
        // same sky foreground colour.
        lib.findViewById<ImageView>(R.id.rowIcon).setColorFilter(requireContext().getColor(R.color.nb_chip_sky_fg))
        lib.findViewById<FrameLayout>(R.id.rowIconContainer).setBackgroundResource(R.drawable.nb_sheet_icon_bg_sky)
        lib.setOnClickListener {
            // The callback runs first and the sheet is dismissed after it.
            galleryAction?.invoke()
            dismiss()
        }

        // Camera row
        val cam = view.findViewById<View>(R.id.rowCamera)
        cam.findViewById<TextView>(R.id.rowTitle).setText(R.string.nb_picker_camera)
        cam.findViewById<TextView>(R.id.rowSubtitle).setText(R.string.nb_picker_camera_desc)
        cam.findViewById<ImageView>(R.id.rowIcon).setImageResource(R.drawable.nb_ic_add_camera)
        cam.findViewById<ImageView>(R.id.rowIcon).setColorFilter(requireContext().getColor(R.color.nb_chip_sky_fg))
        cam.findViewById<FrameLayout>(R.id.rowIconContainer).setBackgroundResource(R.drawable.nb_sheet_icon_bg_sky)
        cam.setOnClickListener {
            cameraAction?.invoke()
            dismiss()
        }

        // Cancel
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }
}

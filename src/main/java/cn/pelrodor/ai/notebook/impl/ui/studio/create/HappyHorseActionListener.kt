/*
 * Handles clicks for the video-creation fragment's image, frame-mode and duration controls,
 * choosing behavior by the action code fixed at construction. It holds no state of its own and
 * only reads from and calls into the fragment.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.ImagePickerSheet

class HappyHorseActionListener(private val fragment: CreateHappyHorseFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (!fragment.uploading) {
                    // Reference mode allows at most 9 images, so with 9 URLs already held a tap
                    // shows the limit toast instead of the picker. Taps during an upload are
                    // ignored.
                    if (fragment.frameMode == "reference" && fragment.referenceUrls.size >= 9) {
                        ToastUtils.showToast(R.string.nb_create_hh_reference_max)
                    } else {
                        val imagePickerSheet = ImagePickerSheet().apply {
                            galleryAction = fragment::launchGalleryPick
                            cameraAction = fragment::launchCameraPick
                        }
                        imagePickerSheet.show(fragment.childFragmentManager, "hh_image_picker")
                    }
                }
            }
            1 -> {
                fragment.setFrameMode("reference")
            }
            else -> {
                fragment.selectDuration("10")
            }
        }
    }
}

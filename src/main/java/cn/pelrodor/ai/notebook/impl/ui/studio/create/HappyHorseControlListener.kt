/*
 * Handles clicks that submit a video creation, pick its aspect ratio and pick its sources,
 * selected by the action code given at construction. Submission reads what the fragment already
 * holds (sources, query text, frame mode, image URLs, ratio, resolution and duration) and checks
 * it. It then packs this data both as a JSON object and as a JSON string and passes both to the
 * view model, with fragment.handleCreateResult as the callback. The ratio and source pickers write
 * their results back into the fragment.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.app.AlertDialog
import android.util.Log
import android.view.View
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.databinding2.NoteEditorBinding
import cn.pelrodor.ai.account.impl.login.verifycode.submitCreation

class HappyHorseControlListener(private val fragment: CreateHappyHorseFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Checks run in order: sources first, then the trimmed query. A blank query is
                // only reported once at least one source is selected.
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                } else {
                    val query = (fragment.binding as NoteEditorBinding).noteInput.text.toString().trim()
                    if (query.isEmpty()) {
                        ToastUtils.showToast(R.string.nb_create_hh_need_query)
                    } else {
                        // In first_frame mode the images are the single first-frame URL, or none
                        // when it is null. In any other mode the reference list is copied, so
                        // three reference URLs give a three-element images array.
                        val imageUrls = if (fragment.frameMode == "first_frame") listOfNotNull(fragment.firstFrameUrl) else fragment.referenceUrls.toList()
                        val extra = JsonObject().apply {
                            addProperty("imageType", fragment.frameMode)
                            add("images", JsonArray().also { imageArray -> imageUrls.forEach { imageUrl -> imageArray.add(imageUrl) } })
                            addProperty("ratio", fragment.ratio)
                            addProperty("resolution", fragment.resolution)
                            addProperty("duration", fragment.duration)
                        }
                        // content repeats the fields in extra as a JSON string and adds the
                        // trimmed query, which extra does not carry.
                        val content = Gson().toJson(mapOf(
                            "imageType" to fragment.frameMode,
                            "images" to imageUrls,
                            "ratio" to fragment.ratio,
                            "resolution" to fragment.resolution,
                            "duration" to fragment.duration,
                            "query" to query
                        ))
                        (fragment.binding as NoteEditorBinding).noteTag.isEnabled = false
                        (fragment.studioViewModel as StudioViewModel).submitCreation(
                            fragment.collectionId,
                            "HHVIDEO",
                            query,
                            fragment.selectedSources,
                            content,
                            extra,
                            fragment::handleCreateResult
                        )
                    }
                }
            }
            1 -> {
                // Once a first-frame image is set, the ratio is locked. In reference mode, or
                // before a first frame exists, the picker opens.
                if (fragment.frameMode == "first_frame" && fragment.firstFrameUrl != null) {
                    ToastUtils.showToast(R.string.nb_create_hh_ratio_locked_with_image)
                } else {
                    // Labels are built from ASPECT_RATIOS in order, so the dialog index maps back
                    // to the same entry: picking index 2 stores ASPECT_RATIOS[2] and shows its
                    // label.
                    val ratios = CreateHappyHorseFragment.ASPECT_RATIOS.map { fragment.getRatioLabel(it) }.toTypedArray()
                    AlertDialog.Builder(fragment.requireContext())
                        .setTitle(R.string.nb_create_hh_picker_ratio_title)
                        .setItems(ratios) { _, which -> fragment.ratio = CreateHappyHorseFragment.ASPECT_RATIOS[which]; (fragment.binding as NoteEditorBinding).noteDeleteLabel.text = ratios[which] }
                        .show()
                }
            }
            else -> {
                if (fragment.availableSources.isEmpty()) {
                    Log.d("CreateHappyHorseFragment", "openSourcePicker: no available sources yet (still loading?)")
                } else if (fragment.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
                    val title = fragment.getString(R.string.nb_create_source_picker_title)
                    val sheet = SourcePickerSheet.newInstance(fragment.availableSources, fragment.selectedSources, title, null).apply {
                        onSourcesConfirmed = fragment::onSourcesConfirmed
                    }
                    sheet.show(fragment.childFragmentManager, "SourcePickerSheet")
                }
            }
        }
    }
}

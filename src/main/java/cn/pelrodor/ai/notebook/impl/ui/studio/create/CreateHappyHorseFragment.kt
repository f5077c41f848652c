/*
 * Collects the inputs for a video-creation request: a prompt, an aspect ratio, a resolution, a
 * duration, the notebook's sources, and either one first-frame image or up to nine reference
 * images. setupKeyboardHelper wires the views once the binding exists, and every later helper
 * casts binding to NoteEditorBinding. Picking an image registers pickImageCallback on the hosting
 * BaseActivity, which starts uploadImage. uploadImage compresses and posts the file off the main
 * thread, then stores the returned URL in firstFrameUrl or referenceUrls. refreshImageRow rebuilds
 * the thumbnail row from those two fields after each change.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.ImageCompressor
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import app.databinding2.NoteEditorBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import java.io.File
import androidx.viewbinding.ViewBinding
import app.flags.ViewFlags
import appconfig.AccountInfoService
import cn.pelrodor.ai.account.impl.ActionCallback

/**
 * HappyHorse 视频创作页。
 *
 * 双模式：
 * - 首帧（first_frame）：单图
 * - 参考（reference）：多图，最多 9 张
 */
class CreateHappyHorseFragment : BaseFragment() {

    private val layoutRes = R.layout.nb_fragment_create_happyhorse
    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    internal var collectionId: String = ""

    /**
     * Holds the uploaded URL for first-frame mode; null means no frame has been chosen yet.
     */
    internal var firstFrameUrl: String? = null
    /**
     * Set when an upload starts and cleared when uploadImage finishes, whatever the outcome, so
     * pickImage refuses a second pick while a file is in flight.
     */
    internal var uploading = false

    internal var sources: List<SourceItemBean> = emptyList()
    /**
     * Starts as the same empty list as sources; the sources observer resets it to the full list on
     * every emission, so any selection made in the picker is lost when sources reload.
     */
    internal var selectedSources: List<SourceItemBean> = sources

    @set:JvmName("frameModeValue")
    internal var frameMode = "first_frame"
    /**
     * Holds the uploaded URLs for reference mode in the order they were added; refreshImageRow
     * stops offering the add cell once this reaches nine.
     */
    internal val referenceUrls = ArrayList<String>()

    internal var ratio = "16:9"
    internal var resolution = "720P"
    internal var duration = "5"
    private var prompt = ""
    private var promptHint = ""

    /** HappyHorse 视频画幅选项。 */
    companion object {
        val ASPECT_RATIOS = listOf("16:9", "1:1", "9:16")
    }

    // ── 图片选择 ──

    internal val pickImageCallback = object : (Bitmap?, String?) -> Unit {
        override fun invoke(bitmap: Bitmap?, filePath: String?) {
            (activity as? BaseActivity)?.removeBitmapCallback(this)
            // A null or empty path returns without a toast, and uploading stays false.
            if (filePath.isNullOrEmpty()) return
            val file = File(filePath)
            if (!file.exists()) {
                ToastUtils.showToast(R.string.nb_create_hh_image_upload_failed)
                return
            }
            uploading = true
            ToastUtils.showToast(R.string.nb_create_hh_image_uploading)
            lifecycleScope.launch { uploadImage(file) }
        }
    }

    override fun getLayoutResId(): Int = layoutRes

    override fun createAnimator(root: View): ViewBinding =
        NoteEditorBinding.bind(root)

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        // Falls back to an empty id; in that case loadSources is never called and the source label
        // keeps its zero count.
        collectionId = arguments?.getString("collection_id") ?: ""
        (binding as NoteEditorBinding).run {
            // close
            noteIcon.setOnClickListener { requireActivity().finish() }
            val hhOption = ServiceRegistry.firstOf(AccountInfoService::class.java)
                .creationOptions
                .firstOrNull { it.type == "HHVIDEO" }
            hhOption?.formOptions?.forEach { opt ->
                val m = opt as? Map<*, *> ?: return@forEach
                if (m["name"] == "query") {
                    prompt = m["defaultValue"] as? String ?: ""
                    promptHint = m["placeholder"] as? String ?: ""
                }
            }
            noteDateLabel.setOnClickListener { setFrameMode("first_frame") }
            noteWordCount.setOnClickListener { setFrameMode("reference") }
            // Seeds the counter as 0 of 2000 before any typing; onTextChanged then rewrites it
            // with the live length.
            noteShareLabel.text = getString(R.string.nb_create_hh_char_count, 0, 2000)
            noteInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) {}
                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) {
                    noteShareLabel.text = getString(R.string.nb_create_hh_char_count, s?.length ?: 0, 2000)
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            // 画幅 chip
            noteDeleteLabel.text = getRatioLabel(ratio)
            noteDeleteLabel.setOnClickListener(HappyHorseControlListener(this@CreateHappyHorseFragment, 1))
            // 分辨率 chip
            noteMoreLabel.text = resolution
            noteHeader.setOnClickListener { showResolutionPicker() }
            noteFooter.setOnClickListener { requireActivity().finish() }
            noteBody.setOnClickListener { pickImage() }
            // duration
            noteSubtitle.setOnClickListener { selectDuration("5") }
            noteTitle.setOnClickListener { selectDuration("10") }
            updateSourceCount()
            noteStatusBar.setOnClickListener(HappyHorseControlListener(this@CreateHappyHorseFragment, 2))
            noteTag.setOnClickListener(HappyHorseControlListener(this@CreateHappyHorseFragment, 0))
            // Runs before setResolution on the next lines, because entering first-frame mode
            // forces resolution back to 720P and builds the initial image row.
            setFrameMode(frameMode)

            selectDuration(duration)
            setResolution(resolution)
            if (promptHint.isNotEmpty()) noteInput.hint = promptHint
            // Fills in the configured default prompt only when the field is empty, so text the
            // view already holds is not overwritten.
            if (noteInput.text.isNullOrEmpty() && prompt.isNotEmpty()) noteInput.setText(prompt)

            sourcesViewModel.sources.observe(
                viewLifecycleOwner,
                Observer<List<SourceItemBean>> { items ->
                    sources = items ?: emptyList()
                    // Every new source list selects all of its items, which makes
                    // updateSourceCount show the "all sources" label.
                    selectedSources = sources
                    updateSourceCount()
                },
            )
            if (collectionId.isNotEmpty()) sourcesViewModel.loadSources(collectionId)
        }
    }

    internal fun selectDuration(sec: String) {
        duration = sec
        (binding as NoteEditorBinding).run {
            // Only "5" and "10" light up a button; any other value leaves both buttons unselected.
            noteSubtitle.isSelected = sec == "5"
            noteTitle.isSelected = sec == "10"
        }
    }

    private fun setResolution(value: String) {
        resolution = value
        val b = binding as NoteEditorBinding
        b.noteMoreLabel.text = value
        // Writes the value to two labels, so the chip and noteEditLabel always show the same
        // resolution.
        b.noteEditLabel.text = value
    }

    /* ── 图片选择 ── */

    private fun pickImage() {
        val activity = activity as? BaseActivity ?: return
        // Ignores taps while an upload is running; the image count is not checked here.
        if (uploading) return
        // Removing before adding keeps the callback from being registered twice when the user taps
        // again without finishing a pick.
        activity.removeBitmapCallback(pickImageCallback)
        activity.addBitmapCallback(pickImageCallback)
        PhotoUtils.checkPermissionsAndLaunch(activity, 1)
    }

    internal fun getRatioLabel(ratio: String): String = when (ratio) {
        "9:16" -> getString(R.string.nb_create_hh_ratio_916)
        "16:9" -> getString(R.string.nb_create_hh_ratio_169)
        "1:1" -> getString(R.string.nb_create_hh_ratio_11)
        else -> ratio
    }

    private fun refreshImageRow() {
        val b = binding as NoteEditorBinding
        val container: ViewGroup = b.imageRow
        container.removeAllViews()

        val inflater = LayoutInflater.from(requireContext())
        val isFirstFrame = frameMode == "first_frame"
        // First-frame mode shows at most the one stored URL, while reference mode shows a snapshot
        // of the list, so deleting inside the loop does not change the list being iterated.
        val images: List<String> = if (isFirstFrame) {
            listOfNotNull(firstFrameUrl)
        } else {
            referenceUrls.toList()
        }

        images.forEachIndexed { i, url ->
            val thumb = inflater.inflate(
                R.layout.nb_view_hh_reference_thumb, container, false
            )
            val img = thumb.findViewById<ImageView>(R.id.refThumbImage)
            val delBtn = thumb.findViewById<ImageView>(R.id.refThumbDelete)
            Glide.with(this).load(url).centerCrop().into(img)
            delBtn.setOnClickListener {
                if (isFirstFrame) {
                    firstFrameUrl = null
                } else {
                    // Removes by the index captured for this thumbnail; the row is rebuilt right
                    // after, so the remaining thumbnails get fresh indices.
                    referenceUrls.removeAt(i)
                }
                refreshImageRow()
            }
            container.addView(thumb)
        }

        // + 占位格
        val maxCount = if (isFirstFrame) 1 else 9
        if (images.size < maxCount) {
            val addCell = inflater.inflate(
                R.layout.nb_view_hh_add_cell, container, false
            )
            val labelTv = addCell.findViewById<TextView>(R.id.tvAddCellLabel)
            val subTv = addCell.findViewById<TextView>(R.id.tvAddCellSub)
            if (isFirstFrame) {
                labelTv.text = getString(R.string.nb_create_hh_add_first_frame)
                subTv.text = getString(R.string.nb_create_hh_add_first_frame_sub)
            } else {
                labelTv.text = getString(R.string.nb_create_hh_add_reference)
                subTv.text = getString(
                    R.string.nb_create_hh_add_reference_sub,
                    9 - images.size
                )
            }
            addCell.setOnClickListener { pickImage() }
            container.addView(addCell)
        }

        // 首帧模式已选图后半透明
        b.noteHeader.alpha = if (isFirstFrame && firstFrameUrl != null) 0.5f else 1f
    }

    /** 切换 首帧 / 参考 双模式 */
    internal fun setFrameMode(mode: String) {
        frameMode = mode
        val b = binding as NoteEditorBinding
        val isFirst = mode == "first_frame"
        b.noteDateLabel.isSelected = isFirst
        b.noteWordCount.isSelected = !isFirst
        // First-frame mode supports only 720P, so switching to it resets any 1080P or 480P chosen
        // in reference mode.
        if (isFirst) setResolution("720P")
        b.noteToolbar.visibility = if (isFirst) View.VISIBLE else View.GONE
        // Shows noteToolbar in first-frame mode and noteActionBar in reference mode, never both at
        // once.
        b.noteActionBar.visibility = if (!isFirst) View.VISIBLE else View.GONE
        refreshImageRow()
    }

    /* ── 分辨率 Picker ── */

    internal fun showResolutionPicker() {
        // Offers the same restriction as setFrameMode: only 720P when a first frame is used.
        val options = if (frameMode == "first_frame") {
            listOf("720P")
        } else {
            listOf("720P", "1080P", "480P")
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.nb_create_hh_picker_resolution_title)
            .setItems(options.toTypedArray()) { _, which ->
                setResolution(options[which])
            }.show()
    }

    internal fun updateSourceCount() {
        // An empty source list shows the partial label with a count of 0, not the "all" label.
        val labelRes = if (sources.isNotEmpty() && selectedSources.size == sources.size) {
            R.string.nb_create_all_sources
        } else {
            R.string.nb_create_partial_sources
        }
        (binding as NoteEditorBinding).noteCloseLabel.text = getString(labelRes, selectedSources.size)
    }

    /** The sources the picker offers (HappyHorseControlListener 2): the notebook's loaded sources. */
    internal val availableSources: List<SourceItemBean> get() = sources

    /** The picker's answer: the chosen sources go with the submit. */
    internal fun onSourcesConfirmed(chosen: List<SourceItemBean>) {
        selectedSources = chosen
        updateSourceCount()
    }

    /**
     * The submit's answer (HappyHorseControlListener 0, which disabled the button): the button
     * comes back, then ActionCallback 16 closes the form on a new creation id or toasts the failure.
     */
    internal fun handleCreateResult(result: String?): Any? {
        (binding as NoteEditorBinding).noteTag.isEnabled = true
        return ActionCallback(this, 16).invoke(result)
    }

    /* ── 图片压缩 + 上传 ── */

    private suspend fun uploadImage(file: File) {
        val response = withContext(MainDispatchers.ioDispatcher) {
            // 1) 压缩，失败时回退原图
            val compressed = try {
                // Any failure while compressing falls back to uploading the original file.
                ImageCompressor.compressImage(file)
            } catch (e: Exception) {
                Log.w("CreateHappyHorseFragment", "compress failed, fallback to original", e)
                file
            }

            // 2) 未压缩的原图按扩展名决定 MIME，压缩结果一律 JPEG
            val mime = when {
                // The identity check tells whether compression fell back. A fallback "photo.PNG"
                // is sent as image/png, while a fallback .heic file is labelled image/jpeg.
                compressed === file -> when (file.extension.lowercase()) {
                    "png" -> "image/png"
                    "webp" -> "image/webp"
                    else -> "image/jpeg"
                }
                else -> "image/jpeg"
            }
            val pictureBody = compressed.asRequestBody(mime.toMediaType())
            val part = MultipartBody.Part.createFormData(
                "pictureFiles", compressed.name, pictureBody
            )
            // Tags the upload with bizType "video" as a plain-text multipart field.
            val bizBody = "video".toRequestBody("text/plain".toMediaType())
            try {
                val httpResponse = NetworkManager.getHttpRequest()
                    .postMultiPart(
                        "/api/user/uploadPictureList",
                        emptyMap(),
                        emptyMap(),
                        ViewFlags(),
                        mapOf("bizType" to bizBody),
                        *arrayOf(part)
                    )
                    .execute()
                // Falls back to the error body's text, so a server error payload is still parsed
                // and its code can be logged.
                val json = httpResponse.body() ?: httpResponse.errorBody()?.string()
                NetworkManager.getGson().fromJson<ResponseData<List<String>>>(
                    json,
                    object : TypeToken<ResponseData<List<String>>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Network or parsing exceptions yield a null response, which the checks below
                // treat as a failed upload.
                null
            }
        }

        // Runs back on the launching coroutine's context after withContext returns; success and
        // failure both re-enable picking.
        uploading = false
        // The URL is the first entry of data; a failed response, a null response or an empty list
        // all produce "" and the failure toast.
        val url = if (response.isSuccess()) response?.data?.firstOrNull() ?: "" else ""

        if (url.isEmpty()) {
            Log.w("CreateHappyHorseFragment", "uploadPicture failed: code=${response?.code}")
            ToastUtils.showToast(R.string.nb_create_hh_image_upload_failed)
        } else {
            // The URL goes to whichever mode is active when the upload finishes, not the mode
            // active when the image was picked.
            if (frameMode == "first_frame") {
                firstFrameUrl = url
            } else {
                referenceUrls.add(url)
            }
            refreshImageRow()
        }
    }
}

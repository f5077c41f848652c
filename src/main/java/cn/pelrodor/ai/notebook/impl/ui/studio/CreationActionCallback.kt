/*
 * Turns a callback value into a user action chosen by the type fixed at construction. With type 0
 * the value is a creation, which opens the viewer screen matching its lowercased file type. With
 * any other type the value is a Boolean retry result, shown as a short toast. The owning fragment
 * supplies the context for both paths and, for quizzes, the collection id. CreationListObserver
 * builds the type 1 instance and hands it to retryCreation as the retry result callback.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.content.Context
import android.util.Log
import android.widget.Toast

import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.InfographicViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.MindmapViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.QuizActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.VideoPlayerActivity

import com.google.gson.Gson

import java.util.Locale

import functions.Callback1

/**
 * 创作项回调
 * type 0：根据 creation.fileType 跳转到对应的查看页面
 * 其他：提示重试结果
 */
public class CreationActionCallback(
    private val fragment: StudioTabFragment,
    private val type: Int
) : Callback1<Any?, Any?> {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // Type 0 expects a NotebookCreationBean, and any other value fails this cast.
                val creation = data as NotebookCreationBean

                // Only a status of exactly "success" opens a viewer. Pending, failed or null
                // statuses are logged and ignored, so tapping an unfinished item shows nothing.
                if (creation.status != "success") {
                    Log.d("StudioTabFragment", "Creation [${creation.contentId}] status=${creation.status}, skip viewer")
                    return
                }

                val title = creation.displayTitle
                // Missing ids and paths become empty strings, so every launcher gets non-null
                // text. A creation with no extra block reaches the when below with fileType "" and
                // falls to its else branch.
                val contentId = creation.contentId ?: ""
                val ossPath = creation.extra?.ossPath ?: ""
                val preview = creation.extra?.preview
                // Viewers receive the preview as a JSON string. A null or empty preview is passed
                // as an empty string instead of being serialized.
                val previewJson = if (!preview.isNullOrEmpty()) Gson().toJson(preview) else ""
                // Matching ignores the stored case, so "PDF" lowers to "pdf" and opens the report
                // preview.
                val fileType = creation.extra?.fileType?.lowercase() ?: ""
                val aspectRatio = creation.extra?.aspectRatio ?: ""

                when (fileType) {
                    "quiz" -> {
                        val quizResult = creation.extra?.quizResult
                        val quizResultJson = if (!quizResult.isNullOrEmpty()) Gson().toJson(quizResult) else ""
                        // Quiz is the only branch that passes the fragment's collection id and a
                        // saved quiz result, serialized the same way as the preview. Its first
                        // argument is always an empty string.
                        QuizActivity.QuizLauncher.start(fragment.requireContext(), "", title, contentId, previewJson, ossPath, fragment.collectionId, quizResultJson)
                    }
                    "podcast" -> {
                        PodcastPlayerActivity.PodcastLauncher.start(fragment.requireContext(), title, ossPath, contentId)
                    }
                    "markdown", "pdf", "docx" -> {
                        // Three document formats share one preview screen with the mode "report".
                        // The slide types below use "slides", and translations use "translate"
                        // without the preview JSON.
                        DocumentPreviewActivity.DocumentPreviewLauncher.start(fragment.requireContext(), title, "report", contentId, ossPath, previewJson)
                    }
                    "ppt", "ppt_edit" -> {
                        DocumentPreviewActivity.DocumentPreviewLauncher.start(fragment.requireContext(), title, "slides", contentId, ossPath, previewJson)
                    }
                    "translation" -> {
                        DocumentPreviewActivity.DocumentPreviewLauncher.start(fragment.requireContext(), title, "translate", contentId, ossPath)
                    }
                    "graph" -> {
                        InfographicViewerActivity.InfographicViewerLauncher.start(fragment.requireContext(), title, ossPath, contentId)
                    }
                    "xmind" -> {
                        MindmapViewerActivity.MindmapLauncher.start(fragment.requireContext(), title, ossPath, contentId)
                    }
                    "video" -> {
                        VideoPlayerActivity.Starter.start(fragment.requireContext(), title, ossPath, kind = "video", creationId = contentId, aspectRatio = aspectRatio)
                    }
                    "dppt" -> {
                        // dppt opens the same player with the same arguments as video; only
                        // hhvideo switches kind to "horse".
                        VideoPlayerActivity.Starter.start(fragment.requireContext(), title, ossPath, kind = "video", creationId = contentId, aspectRatio = aspectRatio)
                    }
                    "hhvideo" -> {
                        VideoPlayerActivity.Starter.start(fragment.requireContext(), title, ossPath, kind = "horse", creationId = contentId, aspectRatio = aspectRatio)
                    }
                    else -> {
                        // Unrecognized types are only logged, including the empty string that
                        // comes from a missing extra.
                        Log.d("StudioTabFragment", "Unknown fileType: $fileType for creation $contentId")
                    }
                }
            }
            else -> {
                // For any type other than 0, the value must be the Boolean retry result. true
                // picks the success string and false the failure string.
                val success = data as Boolean
                Toast.makeText(fragment.requireContext(), if (success) R.string.nb_creation_retry_success else R.string.nb_creation_retry_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

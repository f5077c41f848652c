/*
 * Opens a notebook source for preview by choosing a document type from its file and content type,
 * building a one-element JSON description of it, and picking a file address. PDF, TXT, MD and
 * IMAGE sources with an address open at once through the registered DocumentHost. Otherwise a
 * page-index or parsed-file path, if present, is handed to a SourcePreviewTask run in the caller's
 * lifecycle scope. Failing that, the plain file address is opened, and a toast is shown when there
 * is none.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.net.Uri

import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import app.registry.ServiceRegistry
import ui.webselection.DocumentHost

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

object SourcePreviewLauncher {

    @JvmStatic
    fun openSourceDocument(activity: FragmentActivity, url: String, type: DocType, fileName: String, contentId: String?, json: String) {
        ServiceRegistry.firstOf(DocumentHost::class.java).openDocument(
            activity,
            url,
            type,
            fileName,
            contentId,
            json,
            "",
            ""
        )
    }

    @JvmStatic
    fun preview(activity: FragmentActivity, lifecycleOwner: LifecycleOwner, source: SourceItemBean, collectionName: String?) {
        val fileTypeLower = source.extra?.fileType?.lowercase() ?: ""
        val contentTypeLower = (source.contentType ?: "").lowercase()

        // Checks run in order and the first match wins, so a fileType of "docx" gives WORD. Only
        // the PDF check also looks at contentType, so a null fileType with contentType
        // "application/pdf" still gives PDF.
        val type = when {
            fileTypeLower.contains("pdf") || contentTypeLower.contains("pdf") -> DocType.PDF
            fileTypeLower.contains("doc") || fileTypeLower.contains("word") -> DocType.WORD
            fileTypeLower.contains("md") || fileTypeLower.contains("markdown") -> DocType.MD
            fileTypeLower.contains("txt") || fileTypeLower.contains("text") -> DocType.TXT
            fileTypeLower.contains("ppt") -> DocType.PPT
            fileTypeLower.contains("jpg") || fileTypeLower.contains("png") || fileTypeLower.contains("gif") -> DocType.IMAGE
            else -> DocType.DEFAULT
        }

        // An empty fileName falls back to contentId, but a null fileName yields an empty string.
        val fileName = source.fileName?.ifEmpty { source.contentId ?: "" } ?: ""

        val openSourceArray = JsonArray()
        val openSourceObj = JsonObject()
        openSourceObj.addProperty("fileType", source.extra?.fileType ?: "")
        openSourceObj.addProperty("fileId", source.extra?.fileId ?: "")
        openSourceObj.addProperty("fileName", source.fileName)
        openSourceObj.addProperty("source", "KNOWLEDGE")
        openSourceObj.addProperty("sourceUrl", source.extra?.sourceUrl ?: "")

        val extraInfo = JsonObject()
        extraInfo.addProperty("collectionCode", source.collectionId)
        extraInfo.addProperty("contentId", source.contentId ?: "")
        extraInfo.addProperty("contentType", source.contentType)
        extraInfo.addProperty("collectionName", collectionName)
        openSourceObj.add("extraInfo", extraInfo)

        openSourceArray.add(openSourceObj)
        val openSourceJson = openSourceArray.toString()

        var finalUrl: String? = null

        val ossPath = source.extra?.ossPath
        // An ossPath with the expected bucket prefix is turned into a CDN address. Uri.encode
        // keeps slashes, so a relative path "a b/c.pdf" becomes "a%20b/c.pdf".
        if (!ossPath.isNullOrEmpty() && ossPath.startsWith("oss://example-bucket/")) {
            val endpoint = "https://cdn.example/"
            val relativePath = ossPath.substring("oss://example-bucket/".length)
            val encodedRelativePath = Uri.encode(relativePath, "/")
            finalUrl = endpoint + encodedRelativePath
        }

        // downloadUrl is used only when no address was derived from ossPath, and an empty one
        // counts as absent.
        if (finalUrl.isNullOrEmpty()) {
            finalUrl = source.extra?.downloadUrl?.takeIf { it.isNotEmpty() }
        }

        // PDF/TXT/MD/IMAGE 类型直接使用文件地址打开，无需走 pageIndex 流程
        if (finalUrl != null && (type == DocType.PDF || type == DocType.TXT || type == DocType.MD || type == DocType.IMAGE)) {
            openSourceDocument(activity, finalUrl, type, fileName, source.contentId ?: "", openSourceJson)
            return
        }

        // pageIndexPath is preferred; an empty value in either field is treated as missing.
        val fileId = source.extra?.pageIndexPath?.takeIf { it.isNotEmpty() }
            ?: source.extra?.parsedFileSignedUrl?.takeIf { it.isNotEmpty() }

        if (fileId != null) {
            ToastUtils.showToastText("加载中…")
            // The task is cancelled along with lifecycleOwner's scope, and it receives finalUrl
            // even when that is null.
            lifecycleOwner.lifecycleScope.launch {
                SourcePreviewTask(fileId, source, fileName, finalUrl, activity, type, openSourceJson).run()
            }
        } else if (finalUrl != null) {
            openSourceDocument(activity, finalUrl, type, fileName, source.contentId ?: "", openSourceJson)
        } else {
            ToastUtils.showToastText("文件暂不可预览")
        }
    }
}

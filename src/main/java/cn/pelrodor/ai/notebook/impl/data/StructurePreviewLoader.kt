/*
 * Turns a remote JSON outline of a document into a local Markdown file and returns an appassets
 * URL for it. The fetch, parse and write all run on the IO dispatcher, and a failure at any step
 * yields null. A non-empty file already on disk is reused without touching the network, so each
 * cache name is fetched once.
 */
package cn.pelrodor.ai.notebook.impl.data

import androidx.annotation.Keep
import cn.pelrodor.ai.common.util.FileUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import app.threading.MainDispatchers

internal object StructurePreviewLoader {

    @Keep
    data class StructureNode(
        @SerializedName("node_id") val nodeId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("text") val text: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("summary") val summary: String? = null,
        @SerializedName("nodes") val nodes: List<StructureNode>? = null,
    )

    @Keep
    data class StructurePreviewBean(
        @SerializedName("doc_name") val docName: String? = null,
        @SerializedName("structure") val structure: List<StructureNode>? = null,
        @SerializedName("doc_description") val docDescription: String? = null,
    )

    val httpClient by lazy { OkHttpClient() }

    suspend fun fetchAndConvertToLocalMd(jsonUrl: String, cacheFileName: String): String? {
        return withContext(MainDispatchers.ioDispatcher) {
            val filesDir = FileUtils.getExternalFilesDirectory() ?: return@withContext null
            val targetDir = File(filesDir, "manus").also { it.mkdirs() }

            // Characters outside letters, digits, dot, underscore and hyphen become underscores,
            // so "report 2/v1" becomes "report_2_v1". Names that differ only in such characters
            // share one cache file.
            val safeName = cacheFileName.replace(Regex("[^A-Za-z0-9._-]"), "_").take(120)
            val mdFile = File(targetDir, "$safeName.md")
            val localFileUrl = "https://appassets.androidplatform.net/files/$safeName.md"

            // An empty file counts as missing and is rebuilt.
            if (mdFile.exists() && mdFile.length() > 0) {
                return@withContext localFileUrl
            }

            val jsonText = (try {
                val response = httpClient.newCall(Request.Builder().url(jsonUrl).build()).execute()
                response.use { resp -> if (resp.isSuccessful) resp.body?.string() else null }
            } catch (e: Exception) {
                null
            }) ?: return@withContext null

            val bean = (try {
                // Gson returns null for empty input, which also ends in null here.
                Gson().fromJson(jsonText, StructurePreviewBean::class.java)
            } catch (e: Exception) {
                null
            }) ?: return@withContext null

            val markdown = buildString {
                bean.docName?.takeIf { it.isNotBlank() }?.let { append("# ").append(it).append("\n\n") }
                bean.docDescription?.takeIf { it.isNotBlank() }?.let { append(it).append("\n\n") }
                appendNodeTexts(bean.structure, this)
            }.toString()

            // Nothing is written when the outline has no name, description or text.
            if (markdown.isEmpty()) return@withContext null
            try {
                mdFile.writeText(markdown, Charsets.UTF_8)
            } catch (e: Exception) {
                return@withContext null
            }

            localFileUrl
        }
    }

    /**
     * Walks the tree depth first, writing each node's text before its children. A blank text is
     * skipped, but its children are still visited.
     */
    fun appendNodeTexts(nodes: List<StructureNode>?, builder: StringBuilder) {
        if (nodes == null) return
        for (node in nodes) {
            node.text?.takeIf { it.isNotBlank() }?.let { builder.append(it).append("\n\n") }
            appendNodeTexts(node.nodes, builder)
        }
    }
}

/*
 * Writes text as UTF-8 into a uniquely named .txt temp file in the cache directory; the context
 * must be a FragmentActivity, or the cast throws.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context

import androidx.fragment.app.FragmentActivity

import java.io.File

/** 把纯文本写入缓存目录下的临时 .txt 文件。 */
internal suspend fun createNotebookAndUploadTextTempFile(context: Context, text: String): File =
    File.createTempFile("text_source_", ".txt", (context as FragmentActivity).cacheDir).apply {
        writeText(text, Charsets.UTF_8)
    }

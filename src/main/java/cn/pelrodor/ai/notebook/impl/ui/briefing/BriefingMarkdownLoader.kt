package cn.pelrodor.ai.notebook.impl.ui.briefing

import app.threading.MainDispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Loads the markdown text of a briefing from its URL off the main thread. A failed load gives a
 * short notice instead of the text.
 */
object BriefingMarkdownLoader {
    suspend fun load(url: String): String = withContext(MainDispatchers.ioDispatcher) {
        try {
            URL(url).readBytes().toString(Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            "（正文加载失败）"
        }
    }
}

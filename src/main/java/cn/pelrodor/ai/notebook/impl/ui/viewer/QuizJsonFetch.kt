package cn.pelrodor.ai.notebook.impl.ui.viewer

import java.net.URL

/**
 * 从内容 URL 下载题目 JSON。
 */
fun fetchQuizJson(contentUrl: String): String =
    URL(contentUrl).readBytes().toString(Charsets.UTF_8)

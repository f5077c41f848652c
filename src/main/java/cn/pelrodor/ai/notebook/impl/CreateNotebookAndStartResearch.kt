/*
 * Creates a draft notebook, then opens it as a personal notebook carrying query, source and type
 * together in one Triple.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context

import cn.pelrodor.ai.common.util.ToastUtils

import kotlin.Triple

/** 创建草稿笔记本，成功后带上研究参数（query、source、type）跳转个人笔记本。 */
internal suspend fun createNotebookAndStartResearch(
    impl: NotebookImpl, context: Context, query: String, source: String, type: String,
) {
    ToastUtils.showToastText("正在创建知识库…")
    // A null space id returns here, so nothing is opened and no further toast appears.
    val spaceId = impl.createDraftNotebook() ?: return
    impl.openPersonalNotebook(
        context, spaceId,
        Triple(query, source, type),
    )
}

/*
 * Creates a draft notebook, imports the URL into it as a source, and opens the notebook only after
 * the import succeeds, with a toast at each stage.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.LinkUploader

/** 创建草稿笔记本并导入链接来源，成功后跳转个人笔记本。 */
internal suspend fun createNotebookAndUploadLink(
    impl: NotebookImpl, context: Context, url: String,
) {
    ToastUtils.showToastText("正在创建知识库…")
    val spaceId = impl.createDraftNotebook() ?: return
    ToastUtils.showToastText("正在导入链接…")
    val result = LinkUploader.upload(context, spaceId, url)
    // A null upload result stops here, so the draft notebook is never opened.
    if (result == null) {
        ToastUtils.showToastText("链接导入失败，请重试")
        return
    }
    ToastUtils.showToastText("已添加来源")
    impl.openPersonalNotebook(context, spaceId, null)
}

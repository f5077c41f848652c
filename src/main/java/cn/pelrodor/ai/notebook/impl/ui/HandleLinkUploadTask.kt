/*
 * Imports a web link as a source of the fragment's collection, showing progress, failure or
 * success toasts, and refreshes the sources tab on success.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.content.Context
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.LinkUploader

/**
 * 处理链接导入
 */
internal suspend fun handleLinkUploadTask(context: Context, fragment: NotebookFragment, url: String) {
    val ctx = context
    ToastUtils.showToastText("正在导入链接…")
    val data = LinkUploader.upload(ctx, fragment.getCollectionId2(), url)
    // A null result from LinkUploader counts as failure and stops before any refresh.
    if (data == null) {
        ToastUtils.showToastText("链接导入失败，请重试")
        return
    }
    ToastUtils.showToastText("已添加来源")
    fragment.findSourcesTab()?.reloadSources()
}

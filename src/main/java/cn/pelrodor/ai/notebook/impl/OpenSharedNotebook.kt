/*
 * Resolves a share id by querying the server on the IO dispatcher, then either opens the shared
 * notebook screen or posts a failure task to the main thread. When onLaunched is given, it is
 * invoked in both outcomes, after the start or after the post.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context
import app.task.SwitchTask
import app.threading.MainDispatchers
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.model.SharedNotebookInfo
import cn.pelrodor.ai.notebook.impl.ui.NotebookActivity
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext

/** 分享链接入口：按 /api/chat/knowledge/querySharedNotebook 解析后打开共享笔记本。 */
internal suspend fun openSharedNotebook(onLaunched: (() -> Any?)?, ctx: Context, shareId: String, name: String) {
    val resp = withContext(MainDispatchers.ioDispatcher) {
        try {
            val request = NetworkManager.getHttpRequest()
            val parameters = mapOf("shareId" to shareId)
            val result = request.get(url = "/api/chat/knowledge/querySharedNotebook", queries = parameters)
                .execute()
            // The cast expects the body as a String; a cast failure, like a network or parse
            // error, is caught below and yields null.
            val rawString = result.body() as String
            // The anonymous TypeToken keeps the generic SharedNotebookInfo type for Gson despite
            // erasure.
            NetworkManager.getGson().fromJson<ResponseData<SharedNotebookInfo>>(rawString, object : TypeToken<ResponseData<SharedNotebookInfo>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    // A non-success response and a missing data payload are both treated like a failed request.
    val info = resp?.takeIf { it.isSuccess() }?.data
    // collectionId 为空时无法打开，走失败分支。
    if (info != null && !info.collectionId.isNullOrEmpty()) {
        // An empty caller-supplied name falls back to the server's collection name, or to an empty
        // string if that is null.
        val source = NotebookSource.Shared(
            shareId = shareId,
            collectionId = info.collectionId.orEmpty(),
            name = name.ifEmpty { info.collectionName.orEmpty() },
            sessionId = info.sessionId,
            ownerUserId = info.userId.orEmpty()
        )
        NotebookActivity.start(ctx, NotebookParams(source))
        onLaunched?.invoke()
    } else {
        MainThread.runOnMainThread(SwitchTask("打开失败，请重试", 9))
        onLaunched?.invoke()
    }
}

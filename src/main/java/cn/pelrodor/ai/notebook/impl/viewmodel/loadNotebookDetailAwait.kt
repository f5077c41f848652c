/*
 * Loads a collection's detail and the current user's info in one background block. Each result is
 * published into the DetailViewModel state only if its response succeeded, and the loading flag is
 * set before the work and cleared after it.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.notebook.impl.data.model.UserInfoBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

internal suspend fun loadNotebookDetailAwait(viewModel: DetailViewModel, collectionId: String) {
    viewModel.loading.value = true
    // Both requests run one after the other inside one withContext. The resulting pair is
    // destructured after resuming in the caller's context.
    val (collectionResponse, userResponse) = withContext(MainDispatchers.ioDispatcher) {
        val collectionResponse = NotebookRepository.queryCollectionDetail(collectionId)
        // User info is fetched in the same background block; a failed request yields null
        val userResponse = try {
            val params = emptyMap<String, Any>()
            val response = NetworkManager.getHttpRequest()
                .get("/api/login/userInfo", params.mapValues { it.value.toString() })
                .execute()
            NetworkManager.getGson().fromJson<ResponseData<UserInfoBean>>(
                response.body(),
                object : TypeToken<ResponseData<UserInfoBean>>() {}.type
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        collectionResponse to userResponse
    }
    // A failed response leaves the earlier collectionDetail or userInfo value in place rather than
    // clearing it.
    if (collectionResponse.isSuccess()) {
        viewModel.collectionDetail.value = collectionResponse?.data
    }
    if (userResponse.isSuccess()) {
        viewModel.userInfo.value = userResponse?.data
    }
    viewModel.loading.value = false
}

package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.threading.MainDispatchers

/**
 * 工作室相关功能的 ViewModel
 */
class StudioViewModel : ViewModel() {

    /**
     * 提交创作更新，成功后刷新该知识库的创作。
     */
    fun updateCreation(
        collectionId: String,
        creationId: String,
        type: String,
        query: String,
        files: List<String>,
        formOptions: String,
        videoConfig: JsonObject,
        onResult: (String?) -> Unit
    ) {
        viewModelScope.launch {
            val resp: ResponseData<String>? = withContext(MainDispatchers.dispatcher) {
                requestUpdateCreation(collectionId, creationId, type, query, files, formOptions, videoConfig)
            }
            val result = if (resp.isSuccess()) resp?.data else null
            onResult(result)
            if (result != null) {
                refreshCreations(collectionId)
            }
        }
    }
}

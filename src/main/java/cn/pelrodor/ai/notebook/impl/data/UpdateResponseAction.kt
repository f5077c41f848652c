/*
 * Sends a content update for one item in a collection through NotebookRepository, passing the
 * fixed string "UPLOADV2" and false along with the ids and the extra JSON.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.UpdateContentBean

import com.google.gson.JsonObject

class UpdateResponseAction(
    private val collectionId: String,
    private val contentId: String,
    private val extra: JsonObject
) {
    suspend operator fun invoke(): ResponseData<UpdateContentBean>? {
        return NotebookRepository.updateContentToCollection(collectionId, "UPLOADV2", contentId, false, extra)
    }
}

/*
 * Builds a body of the form {"quizResult": {questionId: optionId}} and sends it through
 * NotebookRepository.updateCreationExtra. A retake sends an empty quizResult object, which clears
 * the saved answers. Both return the repository's response, which may be null.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository

import com.google.gson.JsonObject

fun uploadQuizResult(collectionId: String, creationId: String, quizResult: Map<String, String>): ResponseData<Any>? {
    val body = JsonObject()
    val quizJson = JsonObject()
    for ((k, v) in quizResult) {
        quizJson.addProperty(k, v)
    }
    body.add("quizResult", quizJson)
    return NotebookRepository.updateCreationExtra(collectionId, creationId, body)
}

fun retakeQuizUpload(collectionId: String, creationId: String): ResponseData<Any>? {
    val body = JsonObject()
    body.add("quizResult", JsonObject())
    return NotebookRepository.updateCreationExtra(collectionId, creationId, body)
}

/*
 * Serializable bundle for a viewer; every field except viewerType and title defaults to an empty
 * string, so callers pass only what applies.
 */
package cn.pelrodor.ai.notebook.api

import java.io.Serializable

data class ViewerParams(
    val viewerType: String,
    val title: String,
    val contentUrl: String = "",
    val previewJson: String = "",
    val coverUrl: String = "",
    val duration: String = "",
    val creationId: String = "",
    val notebookName: String = "",
    val collectionId: String = "",
    val quizResult: String = ""
) : Serializable

/*
 * Bundles three string fields into a Serializable value, carried by NotebookSource.Personal.
 */
package cn.pelrodor.ai.notebook.api

import java.io.Serializable

data class ResearchTask(
    val query: String,
    val source: String,
    val type: String
) : Serializable

/*
 * Carries a source list reply: a file count and an item list. The list stays null when its key is
 * absent, and the count is not checked against it.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SourceListResponse(
    @SerializedName("fileCount") val fileCount: Int = 0,
    @SerializedName("fileList") val fileList: List<SourceItemBean>? = null
)

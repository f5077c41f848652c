/*
 * Holds the extra object nested inside SharedSourceBean, with each JSON key mapped to a property
 * through its Gson annotation.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops the shrinker from removing or renaming this class. Every value is nullable, so
 * callers must handle a missing totalChat, and chatIds arrives as one string, not a list.
 */
@Keep
data class SharedSourceExtraBean(
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("ossPath") val ossPath: String? = null,
    @SerializedName("downloadUrl") val downloadUrl: String? = null,
    @SerializedName("parsedFileSignedUrl") val parsedFileSignedUrl: String? = null,
    @SerializedName("pageIndexPath") val pageIndexPath: String? = null,
    @SerializedName("sourceUrl") val sourceUrl: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("chatIds") val chatIds: String? = null,
    @SerializedName("totalChat") val totalChat: Int? = null
)

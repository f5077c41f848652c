/*
 * Holds the optional extra details of one source item as Gson parses them. Every field is a
 * nullable string that stays null when its key is absent.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson uses it, so any
 * key missing from the JSON keeps its default.
 */
@Keep
data class SourceItemExtraBean(
    @SerializedName("fileId") val fileId: String? = null,
    @SerializedName("fileType") val fileType: String? = null,
    @SerializedName("ossPath") val ossPath: String? = null,
    @SerializedName("downloadUrl") val downloadUrl: String? = null,
    @SerializedName("coverPhotoUrl") val coverPhotoUrl: String? = null,
    @SerializedName("parsedFileSignedUrl") val parsedFileSignedUrl: String? = null,
    @SerializedName("pageIndexPath") val pageIndexPath: String? = null,
    @SerializedName("sourceUrl") val sourceUrl: String? = null
)

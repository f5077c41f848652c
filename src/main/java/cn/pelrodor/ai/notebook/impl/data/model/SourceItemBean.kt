/*
 * Describes one source entry decoded from JSON. It shares several keys with SharedSourceBean but
 * has no id, creator or modifier.
 */
package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The extra object decodes into SourceItemExtraBean, a different type from SharedSourceExtraBean.
 * Each property stays null when its key is missing.
 */
@Keep
data class SourceItemBean(
    @SerializedName("contentId") val contentId: String? = null,
    @SerializedName("contentType") val contentType: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("collectionId") val collectionId: String? = null,
    @SerializedName("gmtCreate") val gmtCreate: String? = null,
    @SerializedName("gmtModified") val gmtModified: String? = null,
    @SerializedName("extra") val extra: SourceItemExtraBean? = null
)

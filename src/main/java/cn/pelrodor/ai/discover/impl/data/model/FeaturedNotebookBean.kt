/*
 * Gson model of one featured notebook. Defaults cover missing JSON fields, and Serializable lets
 * instances pass through Java serialization.
 */
package cn.pelrodor.ai.discover.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class FeaturedNotebookBean(
    @SerializedName("shareId") val shareId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("coverImage") val coverImage: String? = null,
    @SerializedName("sourceCount") val sourceCount: Int = 0
) : Serializable

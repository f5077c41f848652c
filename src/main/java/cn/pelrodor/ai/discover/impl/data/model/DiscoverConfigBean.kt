/*
 * Gson model of the discover config, holding an optional featured-notebook list.
 */
package cn.pelrodor.ai.discover.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DiscoverConfigBean(
    @SerializedName("notebookFeatured") val notebookFeatured: List<FeaturedNotebookBean>? = null
)

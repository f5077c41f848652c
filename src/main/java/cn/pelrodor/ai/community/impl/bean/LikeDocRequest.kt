/*
 * Batches document-like arguments into one JSON body under key args.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class LikeDocRequest(
    @SerializedName("args") val args: List<LikeDocArgs>
)

/*
 * Immutable pair of nullable strings read from JSON key and value fields.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * An empty string is the default for both key and value.
 */
@Keep
data class KeyValueModel constructor (
        @SerializedName("key")
        val key: String? = "",
        @SerializedName("value")
        val value: String? = ""
)

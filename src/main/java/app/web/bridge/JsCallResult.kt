package app.web.bridge

import com.google.gson.annotations.SerializedName

/**
 * Serialized with Gson under the JSON keys success, data, message and code.
 */
data class JsCallResult(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: Any? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("code")
    val code: String? = null,
) {
    object JsCallResultFactory {
        /**
         * Builds a failed result with no data. message defaults to an empty string and code to
         * null.
         */
        fun failure(message: String = "", code: String? = null): JsCallResult {
            return JsCallResult(success = false, message = message, code = code)
        }
    }
}

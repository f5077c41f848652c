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
    // Also reached as JsCallResult.failure(...).
    companion object JsCallResultFactory {
        /**
         * Builds a failed result: errMsg becomes message, errCode the code (as text), data is
         * passed through.
         */
        @JvmStatic
        fun failure(errCode: Int, errMsg: String?, data: Any?): JsCallResult {
            return JsCallResult(success = false, data = data, message = errMsg, code = errCode.toString())
        }
    }
}

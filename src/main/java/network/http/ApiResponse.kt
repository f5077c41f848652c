/*
 * Response envelope of status code, message and typed result; Gson fills each field from its main
 * JSON key or any listed alternate, such as "retcode" or "data".
 */
package network.http

import com.google.gson.annotations.SerializedName
import java.io.File

class ApiResponse<T> {
    @SerializedName(value = "code", alternate = ["retcode", "operationResp", "resultcode", "status"])
    var code: String? = null

    @SerializedName(value = "msg", alternate = ["detailMsg", "retdesc", "errorMsg", "message"])
    var msg: String? = null

    @SerializedName(value = "result", alternate = ["data"])
    var result: T? = null

    fun setResult(file: File?) {
        // The cast to T is unchecked, so any File is stored whatever T is.
        result = file as T
    }
}

/*
 * Gson model for the nested graph object, carrying an id and a question string.
 */
package cn.pelrodor.ai.account.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SendCodeResponseGraph {
    @SerializedName("id")
    val id = ""
    @SerializedName("question")
    val question = ""
}

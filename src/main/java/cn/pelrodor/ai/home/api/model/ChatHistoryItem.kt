/*
 * Holds one chat-history entry read from JSON, mapping keys such as summary and createTime onto
 * title and time. checkStatus has no serialized name and is a var, so selection state can change
 * after parsing.
 */
package cn.pelrodor.ai.home.api.model

import com.google.gson.annotations.SerializedName

open class ChatHistoryItem(
    // 0:无 1:不可编辑 2,可选中 3,已选中
    var checkStatus: Int = 0,
    @SerializedName("summary")
    val title: String = "",
    @SerializedName("createTime")
    val time: Long = 0L,
    @SerializedName("answer")
    val answer: String = "",
    @SerializedName("sessionId")
    val sessionId: String = "",
    @SerializedName("appCode")
    val appCode: String = "",
    @SerializedName("manusFileType")
    val manusFileType: String? = "",
    @SerializedName("chatIds")
    val chatIds: List<String> = ArrayList()//聊天id对应的列表
)

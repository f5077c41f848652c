/*
 * Subclassing captures ResponseData<List<ChatHistoryItem>> at runtime, so Gson can rebuild a list
 * of chat history items.
 */
package cn.pelrodor.ai.home.api.request

import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetChatHistoryTypeToken : TypeToken<ResponseData<List<ChatHistoryItem>>>() {
}

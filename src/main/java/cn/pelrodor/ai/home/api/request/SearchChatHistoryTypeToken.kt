/*
 * Lets Gson deserialize a ResponseData envelope whose data is a list of ChatHistoryItem entries.
 */
package cn.pelrodor.ai.home.api.request

import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class SearchChatHistoryTypeToken : TypeToken<ResponseData<List<ChatHistoryItem>>>() {
}

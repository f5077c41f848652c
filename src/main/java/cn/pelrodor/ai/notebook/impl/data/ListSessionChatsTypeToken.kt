/*
 * Captures ResponseData<List<ChatRoundBean>> so Gson builds each list element as a ChatRoundBean,
 * not a map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.ChatRoundBean

import com.google.gson.reflect.TypeToken

class ListSessionChatsTypeToken : TypeToken<ResponseData<List<ChatRoundBean>>>()

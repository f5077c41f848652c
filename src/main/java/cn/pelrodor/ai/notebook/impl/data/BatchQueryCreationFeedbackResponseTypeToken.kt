/*
 * Keeps ResponseData<Map<String, String>> past erasure so Gson parses data as a string map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class BatchQueryCreationFeedbackResponseTypeToken : TypeToken<ResponseData<Map<String, String>>>()

/*
 * Captures ResponseData<Map<String, String>> so Gson parses data as a string map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class ParseStatusThenCallBackTypeToken : TypeToken<ResponseData<Map<String, String>>>()

/*
 * Gives Gson the full type ResponseData<String> so data parses as a String.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class CreateBriefingConfigTypeToken : TypeToken<ResponseData<String>>()

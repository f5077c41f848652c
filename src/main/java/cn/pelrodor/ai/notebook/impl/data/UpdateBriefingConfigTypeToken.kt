/*
 * Keeps ResponseData<Boolean> past erasure so Gson parses data as a Boolean.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class UpdateBriefingConfigTypeToken : TypeToken<ResponseData<Boolean>>()

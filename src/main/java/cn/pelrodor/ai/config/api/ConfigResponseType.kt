/*
 * Captures the generic type ResponseData<Config> so that Gson can parse it despite type erasure.
 */
package cn.pelrodor.ai.config.api

import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class ConfigResponseType : TypeToken<ResponseData<Config>>()

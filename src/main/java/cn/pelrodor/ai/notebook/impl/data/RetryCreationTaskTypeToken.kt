/*
 * Captures ResponseData<String> so Gson reads the data field as a String.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class RetryCreationTaskTypeToken : TypeToken<ResponseData<String>>()

/*
 * Keeps ResponseData<String> past erasure so Gson can parse a String payload.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class CreateCreationTaskTypeToken : TypeToken<ResponseData<String>>()

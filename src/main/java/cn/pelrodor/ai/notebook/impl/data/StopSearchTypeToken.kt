/*
 * Captures ResponseData<Any>, so Gson leaves data as its generic maps and values.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class StopSearchTypeToken : TypeToken<ResponseData<Any>>()

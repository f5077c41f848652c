/*
 * Keeps ResponseData<String> past erasure for Gson to parse a String payload.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class ShareCreationTypeToken : TypeToken<ResponseData<String>>()

/*
 * Captures ResponseData<Boolean> as a full generic type for Gson to parse replies.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class CreationFeedbackTypeToken : TypeToken<ResponseData<Boolean>>()

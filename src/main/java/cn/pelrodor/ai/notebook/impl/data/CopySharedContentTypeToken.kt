/*
 * Subclassing TypeToken keeps ResponseData<Boolean> past erasure for Gson to read replies.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class CopySharedContentTypeToken : TypeToken<ResponseData<Boolean>>()

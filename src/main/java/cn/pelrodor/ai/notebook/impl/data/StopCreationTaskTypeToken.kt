/*
 * Gives Gson ResponseData<String>, kept past erasure by subclassing TypeToken.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class StopCreationTaskTypeToken : TypeToken<ResponseData<String>>()

/*
 * Gives Gson ResponseData<Boolean>, with the Boolean argument kept by subclassing TypeToken.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class DeleteBriefingConfigTypeToken : TypeToken<ResponseData<Boolean>>()

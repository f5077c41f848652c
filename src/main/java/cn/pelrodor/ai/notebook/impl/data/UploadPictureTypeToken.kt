/*
 * Gives Gson ResponseData<List<String>>, so data parses as a list of strings.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class UploadPictureTypeToken : TypeToken<ResponseData<List<String>>>()

/*
 * Gives Gson ResponseData<ContentDetailBean>, so data parses into a ContentDetailBean rather than
 * a map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.ContentDetailBean

import com.google.gson.reflect.TypeToken

class QueryContentTypeToken : TypeToken<ResponseData<ContentDetailBean>>()

/*
 * Keeps ResponseData<SourceListResponse> past erasure so Gson builds the nested SourceListResponse
 * payload, not a map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.SourceListResponse

import com.google.gson.reflect.TypeToken

class QueryAllSourcesTypeToken : TypeToken<ResponseData<SourceListResponse>>()

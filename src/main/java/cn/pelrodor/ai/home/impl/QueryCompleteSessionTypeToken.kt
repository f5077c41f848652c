/*
 * Captures ResponseData<CodeSession>, one code session inside the envelope, for Gson parsing.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.CodeSession
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class QueryCompleteSessionTypeToken : TypeToken<ResponseData<CodeSession>>() {
}

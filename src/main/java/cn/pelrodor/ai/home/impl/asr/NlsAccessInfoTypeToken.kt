/*
 * Gives Gson the full generic type ResponseData<NlsAccessInfo> for deserializing.
 */
package cn.pelrodor.ai.home.impl.asr

import cn.pelrodor.ai.home.impl.asr.model.NlsAccessInfo
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class NlsAccessInfoTypeToken : TypeToken<ResponseData<NlsAccessInfo>>()

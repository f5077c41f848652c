/*
 * Gson token that captures the generic type ResponseData<GetDailySignBean> for deserialization.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.GetDailySignBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetDailySignTypeToken : TypeToken<ResponseData<GetDailySignBean>>()

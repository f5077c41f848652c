/*
 * Captures ResponseData<DailySignBean>, which erasure would otherwise hide from Gson at runtime.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.DailySignBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class DailySignTypeToken : TypeToken<ResponseData<DailySignBean>>()

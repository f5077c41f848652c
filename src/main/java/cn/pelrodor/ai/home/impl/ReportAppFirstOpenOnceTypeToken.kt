/*
 * reportAppFirstOpenOnce reads the event log reply through it, then checks only the success flag.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class ReportAppFirstOpenOnceTypeToken : TypeToken<ResponseData<Any>>() {
}

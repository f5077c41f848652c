/*
 * Captures ResponseData<Any?> as a Gson TypeToken, keeping the generic type despite erasure.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class LogoutResponseType : TypeToken<ResponseData<Any?>>()

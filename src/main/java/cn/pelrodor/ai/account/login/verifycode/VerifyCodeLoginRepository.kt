/*
 * Gson type token for decoding a ResponseData wrapping a String.
 */
package cn.pelrodor.ai.account.login.verifycode

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class CheckImageCodeTypeToken : TypeToken<ResponseData<String>>()

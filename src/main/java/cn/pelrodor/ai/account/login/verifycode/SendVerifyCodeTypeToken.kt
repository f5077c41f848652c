/*
 * Gson type token for decoding a ResponseData wrapping a SendCodeResponse.
 */
package cn.pelrodor.ai.account.login.verifycode

import cn.pelrodor.ai.account.login.model.SendCodeResponse
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class SendVerifyCodeTypeToken : TypeToken<ResponseData<SendCodeResponse>>()

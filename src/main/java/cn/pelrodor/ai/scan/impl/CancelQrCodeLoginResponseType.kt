/*
 * Gson type token for decoding a QR-login cancel response as ResponseData<Any>.
 */
package cn.pelrodor.ai.scan.impl

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class CancelQrCodeLoginResponseType : TypeToken<ResponseData<Any>>()

/*
 * Gson TypeToken for ResponseData<String?>, keeping the payload type available at runtime despite
 * erasure.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class UploadAvatarImageResponseType : TypeToken<ResponseData<String?>>()

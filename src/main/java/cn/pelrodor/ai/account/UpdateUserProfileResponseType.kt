/*
 * Gson TypeToken for ResponseData with a nullable UserProfileBean payload, keeping the generic
 * type at runtime.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.account.impl.bean.UserProfileBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class UpdateUserProfileResponseType : TypeToken<ResponseData<UserProfileBean?>>()

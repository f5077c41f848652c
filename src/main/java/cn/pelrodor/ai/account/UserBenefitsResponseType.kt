/*
 * Gson TypeToken for ResponseData with a nullable UserBenefitBean payload, keeping the generic
 * type at runtime.
 */
package cn.pelrodor.ai.account

import cn.pelrodor.ai.account.impl.bean.UserBenefitBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class UserBenefitsResponseType : TypeToken<ResponseData<UserBenefitBean?>>()

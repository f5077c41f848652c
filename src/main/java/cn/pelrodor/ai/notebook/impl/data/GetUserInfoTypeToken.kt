/*
 * Keeps ResponseData<UserInfoBean> past erasure so Gson builds a UserInfoBean inside the data
 * field.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.UserInfoBean

import com.google.gson.reflect.TypeToken

class GetUserInfoTypeToken : TypeToken<ResponseData<UserInfoBean>>()

/*
 * TypeToken for ResponseData<Any>; likeDoc passes its type to Gson's fromJson.
 */
package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class LikeDocResponseType : TypeToken<ResponseData<Any>>()

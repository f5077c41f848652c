/*
 * Gson TypeToken subclass keeping ResponseData<CommunityReportsPageBean> generic past erasure for
 * fromJson.
 */
package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.community.impl.bean.CommunityReportsPageBean
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class QueryReportsResponseType : TypeToken<ResponseData<CommunityReportsPageBean>>()

/*
 * Gson TypeToken subclass keeping ResponseData<List<DiscoverArticleBean>> generic past erasure for
 * fromJson.
 */
package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class GetArticlesResponseType : TypeToken<ResponseData<List<DiscoverArticleBean>>>()

/*
 * Gson type token for a ResponseData wrapping a list of ArticleBean.
 */
package cn.pelrodor.ai.discover.impl

import bean.ArticleBean

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class ArticlesResponseType : TypeToken<ResponseData<List<ArticleBean>>>()

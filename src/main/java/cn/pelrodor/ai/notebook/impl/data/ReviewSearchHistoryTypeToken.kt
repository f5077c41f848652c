/*
 * Gives Gson ResponseData<Int>, so data parses as an integer, not a double.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class ReviewSearchHistoryTypeToken : TypeToken<ResponseData<Int>>()

/*
 * Captures ResponseData<List<HotItem>> so that Gson knows the element type of the list.
 */
package cn.pelrodor.ai.config.api

import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class HotItemListResponseType : TypeToken<ResponseData<List<HotItem>>>()

/*
 * Captures ResponseData<List<BriefingConfigBean>> so Gson builds each list element as a
 * BriefingConfigBean.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean

import com.google.gson.reflect.TypeToken

class QueryBriefingConfigListTypeToken : TypeToken<ResponseData<List<BriefingConfigBean>>>()

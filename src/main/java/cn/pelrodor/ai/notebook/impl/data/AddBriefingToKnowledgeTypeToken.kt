/*
 * Captures ResponseData<BriefingImportResultBean> as a full generic type so Gson can build the
 * nested payload.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.BriefingImportResultBean

import com.google.gson.reflect.TypeToken

class AddBriefingToKnowledgeTypeToken : TypeToken<ResponseData<BriefingImportResultBean>>()

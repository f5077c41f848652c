/*
 * Keeps ResponseData<CreationQuotaInfo> past erasure so Gson builds a CreationQuotaInfo inside the
 * data field.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.CreationQuotaInfo

import com.google.gson.reflect.TypeToken

class QueryCreationQuotaInfoTypeToken : TypeToken<ResponseData<CreationQuotaInfo>>()

/*
 * Keeps ResponseData<List<SharedSourceBean>> past erasure so Gson builds each element as a
 * SharedSourceBean.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.SharedSourceBean

import com.google.gson.reflect.TypeToken

class QuerySharedNotebookInputTypeToken : TypeToken<ResponseData<List<SharedSourceBean>>>()

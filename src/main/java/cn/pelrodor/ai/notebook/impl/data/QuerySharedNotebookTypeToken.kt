/*
 * Keeps ResponseData<SharedNotebookInfo> past erasure so Gson builds a SharedNotebookInfo inside
 * the data field.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.SharedNotebookInfo

import com.google.gson.reflect.TypeToken

class QuerySharedNotebookTypeToken : TypeToken<ResponseData<SharedNotebookInfo>>()

/*
 * Captures ResponseData<List<NotebookCreationBean>> so Gson parses every list element into a
 * NotebookCreationBean instead of a map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean

import com.google.gson.reflect.TypeToken

class QuerySharedNotebookOutputTypeToken : TypeToken<ResponseData<List<NotebookCreationBean>>>()

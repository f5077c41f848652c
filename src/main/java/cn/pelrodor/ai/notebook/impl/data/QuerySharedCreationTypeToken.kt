/*
 * Captures ResponseData<NotebookCreationBean> so Gson parses data as one NotebookCreationBean, not
 * a generic map.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean

import com.google.gson.reflect.TypeToken

class QuerySharedCreationTypeToken : TypeToken<ResponseData<NotebookCreationBean>>()

/*
 * Captures ResponseData<TaskStatusBean> so Gson can read a task status reply despite type erasure.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.TaskStatusBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class CheckTaskStatusTypeToken : TypeToken<ResponseData<TaskStatusBean>>()

/*
 * Lets Gson deserialize ResponseData<MyContentPageBean> while keeping its generic type.
 */
package cn.pelrodor.ai.content.impl

import cn.pelrodor.ai.content.api.bean.MyContentPageBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class MyContentReportTypeToken : TypeToken<ResponseData<MyContentPageBean>>()

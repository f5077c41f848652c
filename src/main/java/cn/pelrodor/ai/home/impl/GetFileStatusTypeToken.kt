/*
 * Gson reads an upload status reply through this token as a ResponseData wrapping one
 * UploadStatusBean.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.UploadStatusBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetFileStatusTypeToken : TypeToken<ResponseData<UploadStatusBean>>() {

}

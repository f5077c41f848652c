/*
 * Captures ResponseData<UploadStatusBean>, the same generic type as GetFileStatusTypeToken, under
 * a separate class.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.UploadStatusBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class GetFileStatusOldTypeToken : TypeToken<ResponseData<UploadStatusBean>>() {

}

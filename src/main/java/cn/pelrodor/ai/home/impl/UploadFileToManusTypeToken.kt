/*
 * Gson token whose data is a list of UploadManusResponse items inside a ResponseData envelope.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.UploadManusResponse
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class UploadFileToManusTypeToken : TypeToken<ResponseData<List<UploadManusResponse>>>() {
}

/*
 * preloadFile passes this token's type into preload, so the answer becomes
 * ResponseData<PreUploadFileBean>.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.PreUploadFileBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class PreloadFileTypeToken : TypeToken<ResponseData<PreUploadFileBean>>() {
}

/*
 * Same generic type as PreloadFileTypeToken; preloadImage hands it to preload for the IMAGE
 * upload.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.PreUploadFileBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class PreloadImageTypeToken : TypeToken<ResponseData<PreUploadFileBean>>() {
}

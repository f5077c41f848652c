/*
 * HomeRepository.codeUploadFile reads the upload answer as ResponseData<CodeUploadFileBean>
 * through this token's type.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.impl.bean.CodeUploadFileBean
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class CodeUploadFileTypeToken : TypeToken<ResponseData<CodeUploadFileBean>>() {
}

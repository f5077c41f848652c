/*
 * Parses the whole body as CodeSessionBean itself, with no ResponseData wrapper.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.home.api.model.CodeSessionBean
import com.google.gson.reflect.TypeToken

class GetCodeSessionListTypeToken : TypeToken<CodeSessionBean>() {
}

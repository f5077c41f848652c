/*
 * Gson type token for a ResponseData wrapper whose payload is a String.
 */
package cn.pelrodor.ai.doc.impl

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class ModifyCollectionsTypeToken : TypeToken<ResponseData<String>>()

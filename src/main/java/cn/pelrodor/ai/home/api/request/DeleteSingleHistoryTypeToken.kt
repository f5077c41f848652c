/*
 * Runtime capture of ResponseData<Any>, letting Gson parse a reply whose data stays untyped.
 */
package cn.pelrodor.ai.home.api.request

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class DeleteSingleHistoryTypeToken : TypeToken<ResponseData<Any>>() {
}

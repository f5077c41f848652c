/*
 * HomeRepository.checkFunctionAccess parses its reply as the ResponseData<Boolean> captured here.
 */
package cn.pelrodor.ai.home.impl

import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken

class CheckFunctionAccessTypeToken : TypeToken<ResponseData<Boolean>>()

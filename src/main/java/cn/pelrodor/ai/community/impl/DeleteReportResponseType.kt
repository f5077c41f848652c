/*
 * Gson TypeToken subclass that keeps ResponseData<Any> generic for delete-report parsing.
 */
package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

class DeleteReportResponseType : TypeToken<ResponseData<Any>>()

/*
 * Base for Mtop request data objects, exposing a shared header map that is empty.
 */
package cn.pelrodor.ai.network.mtop

/**
 * 统一 ：http header 传递的业务自定义字段
 */
open class BaseIMTOPDataObject : mtopsdk.mtop.domain.IMTOPDataObject {
    private val commonHeaders = mapOf<String, String>()

    fun provideCommonHeaders(): Map<String, String> = commonHeaders
}

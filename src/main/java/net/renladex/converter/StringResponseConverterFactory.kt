/*
 * Retrofit converter factory that only converts responses declared as String. Returning null for
 * request bodies and other types lets Retrofit fall through to the next registered factory.
 */
package net.renladex.converter

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class StringResponseConverterFactory : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = null

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, String>? {
        return if (type == String::class.java) {
            // string() reads the whole body into memory and closes it.
            Converter<ResponseBody, String> { body: ResponseBody? -> body!!.string() }
        } else null
    }
}

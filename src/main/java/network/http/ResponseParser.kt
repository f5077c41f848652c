/*
 * Abstract parser that turns an OkHttp response body into an ApiResponse and hands it to an
 * HttpCallback through dispatchResult. An empty body, a parse exception and a normal result all
 * end in dispatchResult, with "1111" as the failure code, and the body is closed in every case.
 * Subclasses supply parseBody for the conversion, and onResult and onSuccess, which HttpCallback
 * calls on its handler thread.
 */
package network.http

import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import java.io.File
import java.io.RandomAccessFile
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ResponseParser<T> {
    val gson: Gson = GsonBuilder().create()

    fun parseResponse(handler: HttpCallback, body: ResponseBody) {
        try {
            // A length of 0 counts as empty; an unknown length of -1 goes on to parsing.
            if (body.contentLength() == 0L) {
                handler.dispatchResult(
                    ApiResponse<Any?>().apply {
                        code = "1111"
                        msg = "未知异常"
                    }
                )
                return
            }

            // This check holds for every instance, so parseBody handles each non-empty body.
            if (this is ResponseParser<*>) {
                handler.dispatchResult(parseBody(body))
                return
            }

            val genericClass = javaClass.genericSuperclass
            var typeArgument: Type = Void::class.java

            if (genericClass is ParameterizedType && genericClass.actualTypeArguments.size >= 1) {
                typeArgument = genericClass.actualTypeArguments[0]

                if (File::class.java == typeArgument || RandomAccessFile::class.java == typeArgument) {
                    handler.dispatchResult(parseBody(body))
                    return
                }
            }

            val bodyString = body.string()
            val responseType = ParameterizedTypeImpl(null, ApiResponse::class.java, typeArgument)
            val apiResponse = gson.fromJson<ApiResponse<T?>>(bodyString, responseType)
                ?: ApiResponse()

            handler.dispatchResult(apiResponse)
        } catch (ignored: Exception) {
            // Any exception, including one from parseBody, becomes the same failure response as an
            // empty body.
            handler.dispatchResult(
                ApiResponse<Any?>().apply {
                    code = "1111"
                    msg = "未知异常"
                }
            )
        } finally {
            // The body is closed after dispatch on every path, so parseBody must finish reading it
            // before it returns.
            body.close()
        }
    }

    /**
     * Called on the handler thread with a response whose result is not a file.
     */
    abstract fun onResult(result: ApiResponse<*>?)

    /**
     * Called on the handler thread with the bare File or RandomAccessFile result.
     */
    abstract fun onSuccess(result: Any?)

    abstract fun parseBody(body: ResponseBody): ApiResponse<*>
}

/*
 * A Gson TypeToken subclass whose captured type is simply Any.
 */
package cn.pelrodor.ai.network

import com.google.gson.reflect.TypeToken

class GetTypeToken:TypeToken<Any>()

/*
 * A Gson TypeToken subclass whose captured type is plain Any.
 */
package cn.pelrodor.ai.network

import com.google.gson.reflect.TypeToken

class PostTypeToken:TypeToken<Any>()

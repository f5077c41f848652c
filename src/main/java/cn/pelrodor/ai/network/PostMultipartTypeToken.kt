/*
 * A Gson TypeToken subclass capturing only Any as its type.
 */
package cn.pelrodor.ai.network

import com.google.gson.reflect.TypeToken

class PostMultipartTypeToken:TypeToken<Any>()

/*
 * Gson `TypeToken` of `Any`, declared without a body of its own.
 */
package cn.pelrodor.ai.network.mtop

import com.google.gson.reflect.TypeToken

class MtopRequestDefaultTypeToken : TypeToken<Any>()

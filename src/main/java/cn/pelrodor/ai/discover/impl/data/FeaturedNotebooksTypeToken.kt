/*
 * Gson type token that captures the String type for reflective generic deserialization.
 */
package cn.pelrodor.ai.discover.impl.data

import com.google.gson.reflect.TypeToken

class FeaturedNotebooksTypeToken : TypeToken<String>()

/*
 * Provides one lazily built shared Gson that reads JSON numbers as Long when integral, otherwise
 * Double.
 */
@file:JvmName("JsonKt")

package cn.pelrodor.ai.configs.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy

val GSON: Gson by lazy {
    GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
}

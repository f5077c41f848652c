/*
 * Gson type token capturing HomeIcon for deserializing values.
 */
package cn.pelrodor.ai.config.impl.cache

import cn.pelrodor.ai.config.api.model.HomeIcon
import com.google.gson.reflect.TypeToken

internal class ConfigCacheIconStringTypeToken : TypeToken<HomeIcon>()

/*
 * Gson type token capturing Config for deserializing values.
 */
package cn.pelrodor.ai.config.impl.cache

import cn.pelrodor.ai.config.api.model.Config
import com.google.gson.reflect.TypeToken

internal class ConfigCacheLocalConfigTypeToken : TypeToken<Config>()

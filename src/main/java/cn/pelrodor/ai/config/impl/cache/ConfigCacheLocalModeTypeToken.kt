/*
 * Keeps the List<Mode> element type, which erasure drops, for Gson.
 */
package cn.pelrodor.ai.config.impl.cache

import cn.pelrodor.ai.config.api.model.Mode
import com.google.gson.reflect.TypeToken

internal class ConfigCacheLocalModeTypeToken : TypeToken<List<Mode>>()

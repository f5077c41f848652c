/*
 * Holds app configuration in an MMKV store named config_cache, opened in multi-process mode so all
 * app processes share the values; each property delegates to LongPreferenceProperty with its key
 * and default.
 */
package app.config.store

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.config.api.model.DeepSeek
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty

object AppConfigStore {

    private val mmkv = MMKV.mmkvWithID("config_cache", MMKV.MULTI_PROCESS_MODE)

    var localConfig: String by LongPreferenceProperty(String::class, mmkv, "local_config", "")

    var logo: String by LongPreferenceProperty(String::class, mmkv, "home_icon", "")

    var recommend: String by LongPreferenceProperty(String::class, mmkv, "home_recommend", "")

    var disableModeSwitch: Boolean by LongPreferenceProperty(Boolean::class, mmkv, "disable_mode_switch", false)

    /**
     * Defaults to the JSON form of a freshly built DeepSeek, not an empty string.
     */
    var deepSeek: String by LongPreferenceProperty(String::class, mmkv, "deepseek", JsonUtils.toJson(DeepSeek()))

    var mode: String by LongPreferenceProperty(String::class, mmkv, "mode", "")

}

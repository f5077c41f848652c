/*
 * Multi-process MMKV store for UI settings, plus a flag that is not persisted.
 */
package cn.pelrodor.ai.common.util

import com.tencent.mmkv.MMKV

object UiConfig {
    val uiStore: MMKV = MMKV.mmkvWithID("ui_config", MMKV.MULTI_PROCESS_MODE)

    var configFlag: Boolean = false
}

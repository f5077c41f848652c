/*
 * One MMKV store opened in multi-process mode, shared across app processes.
 */
package cn.pelrodor.ai.common.util

import com.tencent.mmkv.MMKV

object RedDotStore {
    val redDotStore = MMKV.mmkvWithID("red_dot_repo", MMKV.MULTI_PROCESS_MODE)
}

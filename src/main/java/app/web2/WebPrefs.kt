/*
 * Persists web view settings in an MMKV store shared across processes, read and written through
 * delegated properties.
 */
package app.web2

import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty

object WebPrefs {

    private val repo = MMKV.mmkvWithID("web_repo", MMKV.MULTI_PROCESS_MODE)

    var userAgent: String by LongPreferenceProperty(String::class, repo, "user_agent", "")

    var chromeVersion: Int by LongPreferenceProperty(Int::class, repo, "chrome_version", 0)
}

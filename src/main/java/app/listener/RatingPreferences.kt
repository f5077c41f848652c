package app.listener

import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty

/**
 * The rating prompt's state, kept in MMKV "rating_repo": whether the user rated the app, where the
 * last prompt came from, the time the cooldown counts from (0 until it is first set) and a launch
 * counter.
 */
object RatingPreferences {
    private val store: MMKV by lazy { MMKV.mmkvWithID("rating_repo") }

    var rated: Boolean by LongPreferenceProperty(Boolean::class, store, "rated", false)
    var ratingSource: String by LongPreferenceProperty(String::class, store, "rating_source", "")
    var installTime: Long by LongPreferenceProperty(Long::class, store, "install_time", 0L)
    var launchCount: Int by LongPreferenceProperty(Int::class, store, "launch_count", 0)
}

/*
 * Tracks privacy-policy consent in a multi-process MMKV store and holds back actions until consent
 * is given. Actions queued before acceptance are wrapped as one-shot listeners, and each removes
 * itself and runs when acceptPrivacyPolicy first sets the flag. Once consent is stored, actions
 * run immediately.
 */
package cn.pelrodor.ai.common.util

import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty
import java.util.concurrent.CopyOnWriteArrayList

object PrivacyController {
    private val listeners = CopyOnWriteArrayList<Listener>()

    interface Listener {
        fun onPrivacyAccepted()
    }

    private class OneShotListener(private val action: () -> Any?): Listener {
        override fun onPrivacyAccepted() {
            // Removing while the list is being iterated is allowed because the
            // CopyOnWriteArrayList iterator works on a snapshot.
            listeners.remove(this)
            action()
        }
    }

    fun runAfterPrivacyAccepted(action: () -> Any?) {
        if (hasAcceptedPrivacyPolicy2) {
            action()
        } else {
            val listener = OneShotListener(action)
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    private val mmkv = MMKV.mmkvWithID("privacy_repo", MMKV.MULTI_PROCESS_MODE)

    private var hasAcceptedPrivacyPolicy: Boolean by LongPreferenceProperty(Boolean::class, mmkv, "privacy_policy_accepted", false)

    @get:JvmName("utdidValue")
    var utdid: String by LongPreferenceProperty(String::class, mmkv, "utdid", "")

    val hasAcceptedPrivacyPolicy2: Boolean
        get() = hasAcceptedPrivacyPolicy

    fun getUtdid(): String {
        return utdid
    }

    fun acceptPrivacyPolicy() {
        // Repeat calls return early, so queued listeners are not notified again.
        if (hasAcceptedPrivacyPolicy2) {
            return
        }
        hasAcceptedPrivacyPolicy = true
        listeners.forEach { it.onPrivacyAccepted() }
    }
}

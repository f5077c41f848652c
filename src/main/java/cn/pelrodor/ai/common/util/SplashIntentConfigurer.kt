/*
 * A callback that takes an Intent and leaves it unchanged.
 */
package cn.pelrodor.ai.common.util

import android.content.Intent

internal object SplashIntentConfigurer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}

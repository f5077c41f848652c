/*
 * Forwards received text with the option's key to the adapter's onVerifyCallback, skipping when
 * unset.
 */
package cn.pelrodor.ai.share.impl.ability

import cn.pelrodor.ai.share.api.ability.HotModel

private class HotOptionTagCallback(val adapter: HotAdapter, val option: HotModel) :
    Function1<String, Unit> {
    override fun invoke(t: String) {
        adapter.onVerifyCallback?.invoke(option.key, t)
    }
}

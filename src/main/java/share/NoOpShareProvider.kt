/*
 * A ShareProvider that does nothing: every share call returns at once, getChannelType gives 0, and
 * createShareAbility gives null, so callers must allow for having no ability.
 */
package share

import androidx.fragment.app.FragmentActivity

import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility

import app.ui.base.BaseActivity

import functions.Callback1

class NoOpShareProvider : ShareProvider {
    override fun getChannelType(): Int {
        return 0
    }

    override fun handleUrl(url: String) {

    }

    override fun shareNative(activity: BaseActivity?, param: NativeShareParams?) {
        return
    }

    override fun shareLink(url: String?, activity: BaseActivity?) {
        return
    }

    override fun shareFile(file: String?, activity: BaseActivity?) {
        return
    }

    override fun createShareAbility(
        fragmentManager: FragmentActivity?,
        param: NativeShareParams,
        callback: Callback1<Any?, Any?>?
    ): ShareAbility? {
        return null
    }

    override fun reset() {
        return
    }
}

/*
 * Contract for a share channel: it reports a channel type, handles URLs, and shares native
 * content, links or files from an activity. It can also build a ShareAbility and reset.
 */
package share

import androidx.fragment.app.FragmentActivity

import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility

import app.ui.base.BaseActivity

import functions.Callback1

/**
 * 分享能力接口
 */
interface ShareProvider {

    /**
     * 获取分享渠道
     */
    fun getChannelType(): Int

    fun handleUrl(url: String)

    /**
     * 通过内嵌方式分享
     */
    fun shareNative(activity: BaseActivity?, param: NativeShareParams?)

    fun shareLink(url: String?, activity: BaseActivity?)

    /**
     * 分享文件
     */
    fun shareFile(file: String?, activity: BaseActivity?)

    /**
     * The no-op implementation always returns null, so callers must allow for no ability.
     */
    fun createShareAbility(
        fragmentManager: FragmentActivity?,
        param: NativeShareParams,
        callback: Callback1<Any?, Any?>?,
    ): ShareAbility?

    fun reset()
}

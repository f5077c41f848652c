package cn.pelrodor.ai.share.api.ability

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.share.impl.ability.ShareCallbackWrapper
import java.io.File

/**
 * Share entry points; isSupported reports whether sharing is available, and clear empties the
 * previous temporary folder.
 */
interface ShareAbility {
    /* 分享Doc */
    fun shareFile(dialog: MagicShareDialog, type: String, data: String, name: String, file: File, callback: ShareCallbackWrapper, listener: ActionCallback)
    /* 分享文本*/
    fun shareText(title: String, text: String)
    /* 分享图片*/
    fun shareImage(base64Str: String)
    /* 分享连接*/
    fun shareWebLink(title: String, url: String)
    /*清空上一次临时文件夹*/
    fun clear()
    /*是否支持分享*/
    fun isSupported(): Boolean
}

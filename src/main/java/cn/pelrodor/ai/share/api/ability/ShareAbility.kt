/*
 * Declares the sharing contract. File sharing takes the hosting dialog, the target platform, an
 * optional file and separate result and login callbacks, while the other share calls take only
 * plain strings.
 */
package cn.pelrodor.ai.share.api.ability

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.share.impl.ability.ShareCallbackWrapper
import java.io.File

interface ShareAbility {
    /* 分享Doc */
    fun shareFile(fragment: MagicShareDialog, content: String, pageContent: String, sharePlatform: String, shareFile: File?, callback: ShareCallbackWrapper, loginCallback: ActionCallback)
    /* 分享文本*/
    fun shareText(title: String, text: String)
    /* 分享图片*/
    fun shareImage(base64Str: String)
    /* 分享连接*/
    fun shareWebLink(content: String, pageContent: String)
    /* 更新分享链接 */
    fun updateUrl(url: String)
    /*清空上一次临时文件夹*/
    fun clear()
    /*是否支持分享*/
    fun isSupported(): Boolean
}

/*
 * Inherits all behavior from DefaultWXEntryActivity and adds nothing of its own.
 */
package cn.pelrodor.ai.share.impl.wxapi

import com.alipay.android.shareassist.DefaultWXEntryActivity

class WXEntryActivity : DefaultWXEntryActivity()

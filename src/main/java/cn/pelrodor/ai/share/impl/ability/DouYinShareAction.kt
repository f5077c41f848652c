/*
 * Builds a one-image share request from a URI and sends it to one of two external app packages,
 * the main one or its lite variant, chosen by support checks. In contact mode it builds a
 * ContactShareRequest and uses only shareSdk. Otherwise it first asks host.douyinApi whether mixed
 * share is supported, shows an unsupported toast and stops if neither package supports it, and
 * then sends a ShareRequest through shareSdk. Both requests name DouYinEntryActivity as the local
 * entry that receives the reply.
 */
package cn.pelrodor.ai.share.impl.ability

import android.net.Uri
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ToastUtils
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import contactshare.ContactShareRequest
import mixshare.ShareRequest
import app.openapi.OpenApiHandler
import app.core.AppHolder

class DouYinShareAction(private val toContact:Boolean,
                        private val shareSdk: OpenApiHandler?,
                        private val host: ShareDelegate
): (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        // The path list holds exactly one entry, the URI's string form. It is wrapped as an
        // ImageObject inside the MediaContent that both branches share.
        val shareImages = arrayListOf<String>()
        shareImages.add(uri.toString())
        val imageObject = ImageObject()
        imageObject.mImagePaths = shareImages
        val mediaContent = MediaContent()
        mediaContent.mMediaObject = imageObject
        if (toContact){
            val s2c = ContactShareRequest()
            s2c.callerLocalEntry = "cn.pelrodor.ai.share.impl.ability.DouYinEntryActivity"
            s2c.mediaContent = mediaContent
            // Contact mode dereferences shareSdk without a null check, so callers must pass a
            // non-null handler when toContact is true. If neither package supports contact share,
            // nothing is sent and no message is shown.
            if (shareSdk!!.abilityChecker.isSupportShareToContact() || shareSdk.sessionHandler.isSupportShareToContact()) {
                // The main package wins when both support contact share. The lite package is used
                // only as a fallback.
                if (shareSdk.abilityChecker.isSupportShareToContact()) {
                    shareSdk.tracker.shareToContact(
                        shareSdk.activityRef.get(),
                        "com.ss.android.ugc.aweme",
                        s2c
                    )
                } else if (shareSdk.sessionHandler.isSupportShareToContact()) {
                    shareSdk.tracker.shareToContact(
                        shareSdk.activityRef.get(),
                        "com.ss.android.ugc.aweme.lite",
                        s2c
                    )
                }
            }
        } else {
            val strategy = host.douyinApi
            // The support check uses host's API object, while sending below uses shareSdk. A null
            // strategy counts as unsupported.
            if (strategy == null ||
                (!strategy.abilityChecker.isAppSupportMixShare() &&
                !strategy.sessionHandler.isAppSupportMixShare())) {
                val appNotSupport = (AppHolder.getInstance() as FlowApplication)
                    .getString(cn.pelrodor.ai.common.util.R.string.app_not_support)
                ToastUtils.showToastText(appNotSupport)
                return
            }
            val request = ShareRequest()
            request.optionEnabled = false
            request.optionType = 0
            request.callerLocalEntry = "cn.pelrodor.ai.share.impl.ability.DouYinEntryActivity"
            request.mediaContent = mediaContent
            // A null shareSdk, or neither package supporting plain share, drops the request
            // silently even though the mixed-share check above passed.
            if (shareSdk != null) {
                val checker = shareSdk.abilityChecker
                if (checker.isAppSupportShare()) {
                    // The main package is tried first, with the checker's remote entry activity.
                    // The lite path passes the session handler's entry activity instead.
                    shareSdk.config.a(
                        shareSdk.activityRef.get(),
                        "com.ss.android.ugc.aweme",
                        request,
                        checker.remoteAuthEntryActivity
                    )
                } else {
                    val session = shareSdk.sessionHandler
                    if (session.isAppSupportShare()) {
                        shareSdk.config.a(
                            shareSdk.activityRef.get(),
                            "com.ss.android.ugc.aweme.lite",
                            request,
                            session.getRemoteAuthEntryActivity()
                        )
                    }
                }
            }
        }
    }
}

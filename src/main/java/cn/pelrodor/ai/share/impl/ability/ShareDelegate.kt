package cn.pelrodor.ai.share.impl.ability

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.flags.ViewFlags
import app.threading.MainDispatchers
import app.jsbridge.JsBridgeDispatcher
import app.openapi.OpenApiHandler
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.share.api.ShareType
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.api.ability.handleUriFromBase64
import com.alipay.mobile.common.share.ShareContent
import com.alipay.mobile.framework.service.ShareService
import cn.pelrodor.ai.share.impl.util.FileFormat
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import functions.Callback1
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.lang.ref.WeakReference
import com.alipay.mobile.common.share.ShareType as ChannelType

/**
 * The share ability AppFeatureHost.createShareAbility builds for one share sheet or magic dialog.
 * A channel is picked by its label: WeChat, QQ and Weibo go through the mPaaS share service,
 * Xiaohongshu through its share SDK, Douyin through its OpenSDK, and "save image" / "more" through
 * the channel managers registered at start-up (JsBridgeDispatcher.handlers).
 */
class ShareDelegate : ShareAbility {
    // Held weakly so the ability does not keep the host alive.
    var activityRef: WeakReference<FragmentActivity?>? = null
    var shareParams: NativeShareParams? = null
    var callback: Callback1<Any?, Any?>? = null
    var shareService: ShareService? = null
    var shareListener: ShareService.ShareActionListener? = null
    // Set only when Douyin is installed.
    var douyinApi: OpenApiHandler? = null

    /**
     * Generates the magic persona text: the topic ([content]), the chosen tags ([pageContent],
     * "key=value#..."), the target platform and the picked image (comment mode) go to the backend;
     * its title, text and image URL go to [callback] on the main thread. A failure (or no login)
     * hands the server's message, or "service not available", to [loginCallback].
     */
    override fun shareFile(
        fragment: MagicShareDialog,
        content: String,
        pageContent: String,
        sharePlatform: String,
        shareFile: File?,
        callback: ShareCallbackWrapper,
        loginCallback: ActionCallback
    ) {
        fragment.lifecycleScope.launch(MainDispatchers.mainDispatcher) {
            val response = withContext(MainDispatchers.ioDispatcher) {
                generateMagic(content, pageContent, sharePlatform, shareFile)
            }
            val data = response?.data
            if (response.isSuccess() && data != null) {
                callback.invoke(data.get("title")?.asString.orEmpty(), data.get("content")?.asString.orEmpty(), data.get("image")?.asString.orEmpty())
            } else {
                loginCallback.invoke(response?.message?.takeIf { it.isNotEmpty() } ?: AppUtils.getString(R.string.servie_not_available))
            }
        }
    }

    private fun generateMagic(query: String, tags: String, platform: String, image: File?): ResponseData<JsonObject>? {
        val fieldParams = mapOf(
            "query" to query.toRequestBody("text/plain".toMediaType()),
            "tags" to tags.toRequestBody("text/plain".toMediaType()),
            "platform" to platform.toRequestBody("text/plain".toMediaType())
        )
        // The picked image goes along only when its file is there.
        val files = if (image != null && image.exists()) {
            val format = if (image.extension.equals(FileFormat.PNG.extension, true)) FileFormat.PNG else FileFormat.JPEG
            arrayOf(MultipartBody.Part.createFormData("image", image.name, image.asRequestBody(format.mime.toMediaType())))
        } else {
            emptyArray()
        }
        return try {
            val response = NetworkManager.getHttpRequest()
                .postMultiPart("/api/chat/magic/generate", emptyMap(), emptyMap(), ViewFlags(), fieldParams, *files)
                .execute()
            NetworkManager.parse(response, object : TypeToken<ResponseData<JsonObject>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Keeps the generated title and text as the content of later shares.
     */
    override fun shareText(title: String, text: String) {
        shareParams?.title = title
        shareParams?.content = text
    }

    /**
     * Shares a base64 image through the system share sheet.
     */
    override fun shareImage(base64Str: String) {
        JsBridgeDispatcher.handlers[ShareType.MORE]?.onImageData(Base64.decode(base64Str, Base64.DEFAULT))
    }

    /**
     * Shares to the channel with this label; pageContent is the base64 image of image mode, or ""
     * for a link.
     */
    override fun shareWebLink(content: String, pageContent: String) {
        val activity = activityRef?.get() ?: return
        when (content) {
            AppUtils.getString(R.string.weixin) -> shareByService(ChannelType.SHARE_TYPE_WEIXIN, pageContent)
            AppUtils.getString(R.string.qq) -> shareByService(ChannelType.SHARE_TYPE_QQ, pageContent)
            AppUtils.getString(R.string.weibo) -> shareByService(ChannelType.SHARE_TYPE_WEIBO, pageContent)
            AppUtils.getString(R.string.xhs) -> handleUriFromBase64(pageContent, "com.xingin.xhs") {
                CommunityActionHandler(this, 6, activity).invoke(it)
            }
            AppUtils.getString(R.string.dy_friend) ->
                handleUriFromBase64(pageContent, "com.ss.android.ugc.aweme", DouYinShareAction(true, douyinApi, this))
            AppUtils.getString(R.string.dy_publish) ->
                handleUriFromBase64(pageContent, "com.ss.android.ugc.aweme", DouYinShareAction(false, douyinApi, this))
            AppUtils.getString(R.string.save_image) ->
                JsBridgeDispatcher.handlers[ShareType.SAVE_IMAGE]?.onImageData(Base64.decode(pageContent, Base64.DEFAULT))
        }
    }

    private fun shareByService(channel: Int, image: String) {
        val params = shareParams ?: return
        val service = shareService ?: return
        service.setShareActionListener(shareListener)
        val shareContent = ShareContent()
        shareContent.title = params.title
        shareContent.content = params.content
        shareContent.url = params.url
        if (image.isNotEmpty()) {
            shareContent.image = Base64.decode(image, Base64.DEFAULT)
        }
        service.silentShare(shareContent, channel, "iflow")
    }

    override fun updateUrl(url: String) {
        shareParams?.url = url
    }

    /**
     * Empties the folder the share images of the last share were written to.
     */
    override fun clear() {
        val shareDir = FileUtils.getExternalCacheDirectory() ?: return
        File(shareDir, "xhs_share_cache_dir").listFiles()?.forEach { it.delete() }
    }

    /**
     * Whether a Douyin post can be published (the full app or the lite app supports it).
     */
    override fun isSupported(): Boolean {
        val api = douyinApi ?: return false
        return api.abilityChecker.isAppSupportMixShare() || api.sessionHandler.isAppSupportMixShare()
    }
}

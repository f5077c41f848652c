/*
 * Shows a bottom share dialog with two horizontal rows, one for share channels and one for tools,
 * built from the NativeShareParams found in saved state or arguments. Every row tap goes to
 * onShareChannelClick. It tracks the tap and then copies, hands off to the bridge or shares the
 * link directly. Once the image entry turns isImageMode on, a tap instead asks the web page for an
 * image and parks the label in pendingChannel. EventBus events bring the image or a new URL back
 * to shareHandler until onDismiss tells the page the dialog closed and resets the mode.
 */
package cn.pelrodor.ai.share.impl.ability

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.support.v4.media.StringHelpers
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseActivity
import web.bridge.WebNavigator
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.share.api.ShareModel
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import com.xingin.xhssharesdk.XhsShareSdkTools
import app.event.ReturnShareImageEvent
import app.event.UpdateShareUrlEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.web.bridge.JsCallResult
import ui.main.WebViewHolder
import app.registry.ServiceRegistry
import app.jsbridge.JsBridgeDispatcher
import share.ShareParams
import share.ShareProvider
import tracking.TrackingHelper
import cn.pelrodor.ai.common.util.AppUtils
import app.core.AppHolder
import app.ui.widget.BaseDialogFragment2

class ShareDialogFragment : BaseDialogFragment2() {
    /**
     * Row of installed share channels; in image mode its items are replaced with the image
     * targets.
     */
    var shareRecyclerView: RecyclerView? = null
    /**
     * Row of tool actions; it is hidden once image mode starts.
     */
    var toolRecyclerView: RecyclerView? = null
    var titleView: TextView? = null

    /**
     * Set in onCreate; null when neither saved state nor arguments hold it, which leaves
     * shareHandler unset.
     */
    var shareParams: NativeShareParams? = null
    /**
     * Built in onCreateView from shareParams and the host activity, and cleared in onDismiss.
     */
    var shareHandler: ShareAbility? = null
    /**
     * False means link sharing; true makes later channel taps request a generated image from the
     * page. Reset on every view creation and dismiss.
     */
    var isImageMode = false

    /**
     * Label chosen in image mode, waiting for the generated image in onReturnShareImage; empty
     * when nothing is waiting.
     */
    var pendingChannel: String = ""

    /**
     * Reads the parcel under the same key that onSaveInstanceState writes. API 33 and later use
     * the typed getParcelable overload and older releases the untyped one. A null bundle gives
     * null params.
     */
    fun parseShareParams(bundle: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareParams = bundle?.getParcelable("shareParams", NativeShareParams::class.java)
        } else {
            @Suppress("DEPRECATION")
            shareParams = bundle?.getParcelable("shareParams")
        }
    }

    /**
     * Channels are matched by their localized display label, so row items must be named from the
     * same string resources. Example: tapping the copy label tracks channel "copy", copies the URL
     * and closes the dialog.
     */
    fun onShareChannelClick(channel: String) {
        // Labels with no entry here, such as redraw, delete or report, are tracked with an empty
        // channel id.
        val channelId = when (channel) {
            AppUtils.getString(R.string.weixin) -> "weixin"
            AppUtils.getString(R.string.qq) -> "qq"
            AppUtils.getString(R.string.weibo) -> "weibo"
            AppUtils.getString(R.string.more) -> "more"
            AppUtils.getString(R.string.copy) -> "copy"
            AppUtils.getString(R.string.generate_image) -> "image"
            AppUtils.getString(R.string.xhs) -> "xhs"
            AppUtils.getString(R.string.dy_friend) -> "dy1"
            AppUtils.getString(R.string.dy_publish) -> "dy2"
            AppUtils.getString(R.string.save_image) -> "save"
            else -> ""
        }
        // The common tracking params are merged into the channel entry before the click hit is
        // built, and each entry is then also set on the builder before sending.
        val params = mutableMapOf("channel" to channelId) + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "share_dialog_click")
        for (entry in params.entries) {
            StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        
        // Branch order matters: more, copy and generate-image act in either mode, and only the
        // remaining labels depend on isImageMode.
        when {
            channel == AppUtils.getString(R.string.more) -> {
                // The dialog closes before the request is dispatched; a missing URL is sent as an
                // empty string.
                dismiss()
                val shareParams = shareParams
                val request = ShareParams(url = shareParams?.url ?: "", type = "url", channel = "more")
                JsBridgeDispatcher.dispatchString(request) {}
            }

            channel == AppUtils.getString(R.string.copy) -> {
                // Nothing is copied when the URL is null or empty, but the dialog closes either
                // way.
                shareParams?.url?.takeIf { it.isNotEmpty() }?.let {
                    AndroidUtils.copyToClipboard(it, AppUtils.getString(R.string.copy_success))
                }
                dismiss()
            }

            channel == AppUtils.getString(R.string.generate_image) -> {
                // Switches to image mode: the tool row disappears, the title changes and the share
                // row is rebuilt with image targets.
                isImageMode = true
                toolRecyclerView?.setGone()
                titleView?.setText((AppHolder.getInstance() as FlowApplication).getString(R.string.share_to))

                val adapter = shareRecyclerView?.adapter as? ShareAdapter
                if (adapter != null) {
                    // The adapter is emptied and refreshed before the new items go in.
                    adapter.items.clear()
                    adapter.notifyDataSetChanged()

                    val items = adapter.items

                    // Target list: xhs when its SDK reports it installed, dy_friend when the
                    // package is installed, dy_publish only when that package is present and
                    // shareHandler supports it, and save_image always last. Example: package
                    // installed with an unsupported handler gives dy_friend and save_image.
                    if (XhsShareSdkTools.isXhsInstalled(context)) {
                        items.add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.xhs), R.drawable.ic_xhs))
                    }
                    AndroidUtils.isPackageInstalled("com.ss.android.ugc.aweme").let {
                        if (it) {
                            items.add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.dy_friend), R.drawable.ic_dy))
                            if (shareHandler?.isSupported() == true) {
                                items.add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.dy_publish), R.drawable.ic_dy))
                            }
                        }
                    }
                    items.add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.save_image), R.drawable.ic_share_image))
                    adapter.notifyDataSetChanged()
                }

                // Posts a ShareImageTask with 0 to the view's queue; onStart posts one with 1.
                view?.let { it.post(ShareImageTask(this, it, 0)) }
            }

            // Outside image mode any other label, including redraw, delete and report, goes
            // straight to shareWebLink with no image, and the dialog closes.
            !isImageMode -> {
                shareHandler?.shareWebLink(channel, "")
                dismiss()
            }

            else -> {
                // Image mode: remember the label for onReturnShareImage, show the loading view and
                // ask the page for the image. showQRCode is true only for the save-image label.
                pendingChannel = channel
                val result = JsonObject().apply {
                    addProperty("showQRCode", channel == AppUtils.getString(R.string.save_image))
                }

                (activity as? BaseActivity)?.apply { showLoadingView(true) }

                // When the host holds a WebView, the script is evaluated on it and the method
                // returns early; otherwise the request goes out as a JS event.
                val webView = (activity as? WebViewHolder)?.webView
                if (webView != null) {
                    ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(webView, "generateImage", result, {}, false)
                    return
                }
                ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("generateImage", result, {}, false)
            }
        }
    }

    /**
     * 专门用于小红书分享
     */
    fun showXhsTitle(channelName:String) {
        // Only the xhs label triggers a share, and only when the host is a BaseActivity. The title
        // falls back to the default_query string when shareParams or its title is null.
        if (channelName == (AppHolder.getInstance() as FlowApplication).getString(R.string.xhs)) {
            (activity as? BaseActivity)?.apply {
                ServiceRegistry.firstOf(ShareProvider::class.java).shareLink(shareParams?.title ?: (AppHolder.getInstance() as FlowApplication).getString(R.string.default_query), this)
            }
        }
    }

    override fun shouldDismissOnBack(): Boolean {
        return true
    }

    /**
     * A cancel sends the share_cancel_click hit with just the common params; the dismiss cleanup
     * is left to onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // 分享弹框取消埋点
        val params = mutableMapOf<String, String>() + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "share_cancel_click")
        for (entry in params.entries) {
            StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME,0)
        // Saved state takes priority over arguments, so a recreated dialog keeps the params saved
        // in onSaveInstanceState.
        if(savedInstanceState != null) {
            parseShareParams(savedInstanceState)
        } else {
            parseShareParams(arguments)
        }
        // Registered here and unregistered in onDismiss, so image and URL events stop reaching a
        // dismissed dialog.
        EventBus.getDefault().register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("shareParams", shareParams)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Mode and pending channel are reset so that a recreated view starts in link-sharing mode.
        isCancelable = true
        isImageMode = false
        pendingChannel = ""
        // shareHandler is created only when both params and an activity exist; otherwise the later
        // share calls are skipped through its null checks.
        shareParams?.let { params ->
            activity?.also {
                shareHandler = ServiceRegistry.firstOf(ShareProvider::class.java).createShareAbility(it, params) { }
            }
        }

        val view = inflater.inflate(cn.pelrodor.ai.share.impl.R.layout.dialog_share, container)
        shareRecyclerView = view.findViewById(cn.pelrodor.ai.share.impl.R.id.rv_share)
        shareRecyclerView?.apply {
            // Both rows use the same click and xhs callbacks.
            val shareAdapter = ShareAdapter(::onShareChannelClick, this@ShareDialogFragment::showXhsTitle)
            val shareModels = shareAdapter.items
            // Each channel appears only when its app package is installed; the more entry is
            // always added last.
            mutableListOf<ShareModel>().apply {
                if (AndroidUtils.isPackageInstalled("com.tencent.mm"))
                    add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.weixin), R.drawable.ic_weixin))
                if (AndroidUtils.isPackageInstalled("com.tencent.mobileqq"))
                    add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.qq), R.drawable.ic_qq))
                if (AndroidUtils.isPackageInstalled("com.sina.weibo"))
                    add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.weibo), R.drawable.ic_weibo))
                add(ShareModel((AppHolder.getInstance() as FlowApplication).getString(R.string.more), R.drawable.ic_more))
            }.let {
                shareModels.addAll(it)
            }
            adapter = shareAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(LeftSpacingDecoration())
        }
        toolRecyclerView = view.findViewById(cn.pelrodor.ai.share.impl.R.id.rv_tool)
        toolRecyclerView?.apply {
            val toolAdapter = ShareAdapter(::onShareChannelClick, this@ShareDialogFragment::showXhsTitle)
            val toolModels = toolAdapter.items
            mutableListOf<ShareModel>().apply {
                // Copy is always offered; the other tools depend on flags in shareParams, so null
                // params show copy alone.
                add(ShareModel(AppUtils.getString(R.string.copy), R.drawable.ic_copy))
                if (shareParams?.isContainImage == true) {
                    add(ShareModel(AppUtils.getString(R.string.generate_image), R.drawable.ic_share_image))
                }
                if (shareParams?.enableRedraw == true) {
                    add(ShareModel(AppUtils.getString(R.string.redraw), R.drawable.ic_redraw))
                }
                if (shareParams?.enableDelete == true) {
                    add(ShareModel(AppUtils.getString(R.string.delete), R.drawable.ic_share_delete))
                }
                if (shareParams?.enableReport == true) {
                    add(ShareModel(AppUtils.getString(R.string.report), R.drawable.ic_report))
                }
            }.let {
                toolModels.addAll(it)
            }
            adapter = toolAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(LeftSpacingDecoration())
        }
        // Dismissing through the dialog still reaches onDismiss for cleanup.
        view.findViewById<ImageView>(cn.pelrodor.ai.share.impl.R.id.iv_close)?.setOnClickListener {
            dialog?.dismiss()
        }

        titleView = view.findViewById(cn.pelrodor.ai.share.impl.R.id.tv_title)

        // 分享弹框曝光埋点
        TrackingEvent("home_share_dialog_show")
            .sendOriginalHit("home")
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // JsCallResult(true, null) is serialized and parsed back into the JsonObject that the
        // bridge calls take.
        val param = JsonUtils.parseJsonObject(JsonUtils.toJson(JsCallResult(true, null)))
        val webView = (activity as? WebViewHolder)?.webView
        if(webView != null) {
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(webView, "onCloseShareDialog", param, {}, false)
        } else {
            ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("onCloseShareDialog", param, {}, false)
        }
        // Cleanup runs after the page is notified: leave image mode, release shareHandler,
        // unregister from the host activity, close a loading view that is still tagged, and stop
        // receiving events.
        isImageMode = false
        shareHandler?.clear()

        (activity as? BaseActivity)?.apply {
            removeDialog(this@ShareDialogFragment)
            if(hasTag("LoadingView")) dismissLoadingView()
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onReturnShareImage(event: ReturnShareImageEvent) {
        // When the top activity is a BaseActivity without the LoadingView tag, the dialog closes
        // without sharing and pendingChannel is kept.
        val activity = ActivityStack.getTopActivity() as? BaseActivity
        if (activity != null && !activity.hasTag("LoadingView")) {
            activity.dismissLoadingView()
            dismiss()
            return
        }
        // Otherwise the stored label and the returned image go to shareWebLink and the label is
        // cleared; with no handler nothing is shared.
        shareHandler?.let {
            it.shareWebLink(pendingChannel, event.img)
            pendingChannel = ""
        }
        activity?.dismissLoadingView()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The sheet is full width and pinned to the bottom. The dim behind it stays only when
        // isBgDim is true, so null params also clear it.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            if (shareParams?.isBgDim != true) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        
        view?.let { it.post(ShareImageTask(this, it, 1)) }
    }

    @Subscribe
    fun onUpdateUrl(event: UpdateShareUrlEvent) {
        // Null or empty URLs are ignored, as is any URL that arrives before shareHandler exists.
        val url = event.url
        if (!url.isNullOrEmpty()) {
            shareHandler?.updateUrl(url)
        }
    }
}

/*
 * Shows a bottom-anchored share sheet with two horizontal lists: share targets (filtered by which
 * apps are installed) on top, and tools such as copy, generate image, redraw, delete and report
 * below. Each tap is routed through handleChannelClick to a ShareAbility that onCreateView builds
 * from the NativeShareParams restored in onCreate. Sharing an image takes two steps: "generate
 * image" rebuilds the top list with image targets and requests a preview, then a target tap stores
 * pendingChannel, shows loading and requests the image, which arrives later as a
 * ReturnShareImageEvent. EventBus registration runs from onCreate until onDismiss, and onDismiss
 * sends "onCloseShareDialog" through DarkModeService.
 */
package cn.pelrodor.ai.share.impl.ability

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.util.ActivityProvider
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.copyToClipboard
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.isPackageInstalled
import cn.pelrodor.ai.common.util.parseJsonObject
import cn.pelrodor.ai.common.util.pxToDp
import cn.pelrodor.ai.common.util.toJson
import cn.pelrodor.ai.common.util.toResString
import cn.pelrodor.ai.logging.EventLogger
import cn.pelrodor.ai.share.api.ShareModel
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.impl.ShareSupport
import sharing.ShareRequest
import sharing.ShareService2
import com.google.gson.JsonObject
import com.xingin.xhssharesdk.XhsShareSdkTools
import webhost.WebViewHost
import webhost.ScreenInfo
import app.registry.ServiceRegistry
import app.core.AppHolder
import darkmode.DarkModeService
import jsbridge.JsbResponse
import app.event.ReturnShareImageEvent
import app.event.UpdateShareUrlEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Both lists share one click handler, so the meaning of a tap depends on generatingImage, which is
 * set by the "generate image" tool and cleared again in onCreateView and onDismiss.
 */
class ShareDialog : BaseDialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The margin is the root view height minus the status bar and navigation bar heights, in
         * px, converted with pxToDp; e.g. a 1900px view with a 100px status bar and a 150px
         * navigation bar gives 1650px before conversion.
         */
        private fun showImagePreview(dialog: ShareDialog, view: View) {
            val margin = (view.height -
                    ServiceRegistry.firstOf(ScreenInfo::class.java).statusBarHeight()).toFloat() -
                    ServiceRegistry.firstOf(ScreenInfo::class.java).navigationBarHeight()
            val args = JsonObject().apply {
                addProperty(
                    "margin",
                    margin.pxToDp()
                )
            }
            // Falls back to DarkModeService.data when the host activity is not a WebViewHost or
            // has no web view; the same fallback is used for every message this dialog sends.
            val webView = (dialog.activity as? WebViewHost)?.webView()

            if (webView != null) {
                ServiceRegistry.firstOf(DarkModeService::class.java)
                    .launch(webView, "shareImagePreview", args) {}
            } else {
                ServiceRegistry.firstOf(DarkModeService::class.java)
                    .data("shareImagePreview", args, {}, false)
            }
        }

        /**
         * Channels are recognised by their localized label text, so the ShareModel names built in
         * this dialog must come from the same string resources or taps fall through to the else
         * branch.
         */
        private fun handleChannelClick(dialog: ShareDialog, channel: String) {

            // Labels with no mapping here, such as redraw, delete and report, are logged with an
            // empty channel code.
            val channelType = when {
                channel == R.string.weixin.toResString() -> "weixin"
                channel == R.string.qq.toResString() -> "qq"
                channel == R.string.weibo.toResString() -> "weibo"
                channel == R.string.more.toResString() -> "more"
                channel == R.string.copy.toResString() -> "copy"
                channel == R.string.generate_image.toResString() -> "image"
                channel == R.string.xhs.toResString() -> "xhs"
                channel == R.string.dy_friend.toResString() -> "dy1"
                channel == R.string.dy_publish.toResString() -> "dy2"
                channel == R.string.save_image.toResString() -> "save"
                else -> ""
            }
            EventLogger(
                "share_dialog_click",
                linkedMapOf("channel" to channelType)
            ).reportClick("home")

            when {
                // 更多：关闭弹窗并调用外部分享
                channel == R.string.more.toResString() -> {

                    // Exceptions thrown by dismiss are swallowed so that the external share below
                    // still runs.
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        //ignore
                    }

                    // When shareParams or its url is null, an empty string is shared as the
                    // content.
                    ShareSupport.share(
                        ShareRequest(
                            title = null,
                            content = dialog.shareParams?.url ?: "",
                            channel = "url",
                            sourceType = "more",
                            shareType = 5
                        )
                    ) {}
                }

                channel == R.string.copy.toResString() -> {
                    // 复制
                    dialog.shareParams?.url?.takeIf { it.isNotEmpty() }?.let {
                        // Copying is skipped for a null or empty URL, but the dialog closes in
                        // either case.
                        copyToClipboard(it, R.string.copy_success.toResString())
                    }
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        //ignore
                    }
                }

                channel == R.string.generate_image.toResString() -> {

                    // From here on, target taps in the else branch wait for a generated image
                    // instead of sharing straight away.
                    dialog.generatingImage = true

                    // 生成图片时，隐藏工具区域
                    dialog.toolRecycler?.gone()
                    dialog.titleView?.text = AppHolder.getInstance().getString(R.string.share_to)

                    // 重新构建分享区域
                    val adapter =
                        dialog.topRecycler?.adapter as? ShareAdapter
                    if (adapter != null) {
                        val list = adapter.items

                        // The list is the adapter's own items, so clearing and re-adding rebuilds
                        // the shown list in place; the first notify makes the cleared state
                        // visible before the new items are added.
                        list.clear()
                        adapter.notifyDataSetChanged()

                        // Resulting order: Xiaohongshu if installed, Douyin friend if Douyin is
                        // installed, Douyin publish only if also allowed by the delegate, then
                        // save image always; e.g. with only Douyin installed and publishing not
                        // allowed the list is [dy_friend, save_image].
                        if (XhsShareSdkTools.isXhsInstalled(dialog.context)) {
                            list?.add(
                                ShareModel(
                                    name = AppHolder.getInstance().getString(R.string.xhs),
                                    icon = R.drawable.ic_xhs
                                )
                            )
                        }

                        if (isPackageInstalled("com.ss.android.ugc.aweme")) {
                            list?.add(
                                ShareModel(
                                    name = AppHolder.getInstance().getString(R.string.dy_friend),
                                    icon = R.drawable.ic_dy
                                )
                            )

                            if (dialog.shareDelegate?.canPublishToDouyin() == true) {
                                list?.add(
                                    ShareModel(
                                        name = AppHolder.getInstance().getString(R.string.dy_publish),
                                        icon = R.drawable.ic_dy
                                    )
                                )
                            }
                        }

                        list?.add(
                            ShareModel(
                                name = AppHolder.getInstance().getString(R.string.save_image),
                                icon = R.drawable.ic_share_image
                            )
                        )

                        adapter.notifyDataSetChanged()
                    }


                    // 预览分享图片
                    dialog.view?.let { v ->
                        v.post {
                            // Posted so the view has been laid out and its height is measured
                            // before the margin is computed.
                            showImagePreview(dialog, v)
                        }
                    }
                }

                else -> {
                    // Before image mode, every other label, including WeChat, QQ, Weibo and the
                    // redraw, delete and report tools, goes to the delegate with an empty image
                    // and closes the dialog.
                    if (!dialog.generatingImage) {
                        // 如果不是生成图片状态，直接打开分享
                        dialog.shareDelegate?.share(channel, "")

                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            //ignore
                        }

                        return
                    }

                    // 走到这里说明是生成图片，但是还要等图片回调
                    dialog.pendingChannel = channel
                    val js = JsonObject().apply {
                        // The QR code is requested only when the target is "save image".
                        addProperty("showQRCode", channel == R.string.save_image.toResString())
                    }
                    // 打开Loading
                    (dialog.activity as? BaseActivity)?.showLoading(true)

                    // 调用生成图片
                    val webView = (dialog.activity as? WebViewHost)?.webView()
                    if (webView != null) {
                        ServiceRegistry.firstOf(DarkModeService::class.java)
                            .launch(webView, "generateImage", js) {}
                    } else {
                        ServiceRegistry.firstOf(DarkModeService::class.java)
                            .data("generateImage", js, {}, false)
                    }
                }
            }
        }

        /**
         * Acts only on the Xiaohongshu title and only when the host is a BaseActivity, using the
         * share title or the default query string when it is null.
         */
        private fun handleXhsTitleClick(dialog: ShareDialog, title: String) {
            if (title == AppHolder.getInstance().getString(R.string.xhs)) {
                (dialog.activity as? BaseActivity)?.let {
                    ServiceRegistry.firstOf(ShareService2::class.java).prepareXhsShare(
                        title = dialog.shareParams?.title
                            ?: AppHolder.getInstance().getString(R.string.default_query),
                        activityContext = it
                    )
                }
            }
        }
    }

    /**
     * Keeps the dialog cancelable by back press, which triggers onCancel.
     */
    override fun getCancelable() = true

    private var topRecycler: RecyclerView? = null
    private var toolRecycler: RecyclerView? = null
    private var titleView: TextView? = null

    // 分享传过来的参数
    private var shareParams: NativeShareParams? = null

    // 分享代理，用于实现具体的分享逻辑
    private var shareDelegate: ShareAbility? = null

    // 是否正在生成分享图片
    private var generatingImage = false

    // 待处理的分享图片请求Channel
    private var pendingChannel = ""

    // 从Bundle中读取ShareParams
    private fun restoreShareParams(bundle: Bundle?) {
        // API 33 and up use the type-safe getParcelable overload; older versions use the
        // deprecated untyped one. A null bundle leaves shareParams null, so no delegate is created
        // and every optional tool stays hidden.
        shareParams =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable(
                    "shareParams",
                    NativeShareParams::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle?.getParcelable("shareParams")
            }
    }

    /**
     * Runs only on a cancel such as back press or an outside tap, not on explicit dismiss calls,
     * so only those are logged as a share cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        EventLogger("share_cancel_click").reportClick("home")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisting the params lets a recreated dialog rebuild the delegate and lists without its
        // original arguments.
        outState.putParcelable("shareParams", shareParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyDialogStyle()

        // 首先恢复ShareParams
        if (savedInstanceState != null) {
            // Saved state takes priority over arguments when the fragment is recreated.
            restoreShareParams(savedInstanceState)
        } else {
            restoreShareParams(arguments)
        }

        // Registration happens once per creation and is paired with the unregister at the end of
        // onDismiss.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTouchOutsideCancel(true)

        // Reset here so a recreated view always starts in plain share mode with no pending image
        // channel.
        generatingImage = false
        pendingChannel = ""

        // The delegate exists only when both params and an activity are present; otherwise channel
        // taps only log and close.
        shareParams?.let { params ->
            activity?.let { activity ->
                shareDelegate = ServiceRegistry.firstOf(ShareService2::class.java)
                    .createShareAbility(activity, params) {
                    }
            }
        }

        val v = inflater.inflate(cn.pelrodor.ai.share.impl.R.layout.dialog_share, container)
        topRecycler = v.findViewById(cn.pelrodor.ai.share.impl.R.id.rv_share)
        topRecycler?.let {

            val adapter = ShareAdapter(
                onChannelClick = { channel ->
                    handleChannelClick(this, channel)
                },
                onTitleClick = { title ->
                    handleXhsTitleClick(this, title)
                }
            )

            // WeChat, QQ and Weibo appear only when their packages are installed; "more" is always
            // added last, so this list is never empty.
            adapter.items.addAll(
                ArrayList<ShareModel>().apply {
                    if (isPackageInstalled("com.tencent.mm")) {
                        add(
                            ShareModel(
                                name = AppHolder.getInstance().getString(R.string.weixin),
                                icon = R.drawable.ic_weixin
                            )
                        )
                    }
                    if (isPackageInstalled("com.tencent.mobileqq")) {
                        add(
                            ShareModel(
                                name = AppHolder.getInstance().getString(R.string.qq),
                                icon = R.drawable.ic_qq
                            )
                        )
                    }
                    if (isPackageInstalled("com.sina.weibo")) {
                        add(
                            ShareModel(
                                name = AppHolder.getInstance().getString(R.string.weibo),
                                icon = R.drawable.ic_weibo
                            )
                        )
                    }
                    add(
                        ShareModel(
                            name = AppHolder.getInstance().getString(R.string.more),
                            icon = R.drawable.ic_more
                        )
                    )
                }
            )

            // Both lists are horizontal LinearLayoutManagers with the same spacing decoration.
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(
                it.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            it.addItemDecoration(ItemSpacingDecoration())
        }

        toolRecycler = v.findViewById(cn.pelrodor.ai.share.impl.R.id.rv_tool)
        toolRecycler?.let {
            val adapter = ShareAdapter(
                onChannelClick = { channel ->
                    handleChannelClick(this, channel)
                },
                onTitleClick = { title ->
                    handleXhsTitleClick(this, title)
                }
            )

            // Copy is always present; generate image, redraw, delete and report each need their
            // flag to be exactly true, so a null flag hides the entry.
            adapter.items.addAll(
                ArrayList<ShareModel>().apply {
                    add(
                        ShareModel(
                            name = R.string.copy.toResString(),
                            icon = R.drawable.ic_copy
                        )
                    )

                    if (shareParams?.isContainImage == true) {
                        add(
                            ShareModel(
                                name = R.string.generate_image.toResString(),
                                icon = R.drawable.ic_share_image
                            )
                        )
                    }

                    if (shareParams?.enableRedraw == true) {
                        add(
                            ShareModel(
                                name = R.string.redraw.toResString(),
                                icon = R.drawable.ic_redraw
                            )
                        )
                    }

                    if (shareParams?.enableDelete == true) {
                        add(
                            ShareModel(
                                name = R.string.delete.toResString(),
                                icon = R.drawable.ic_share_delete
                            )
                        )
                    }

                    if (shareParams?.enableReport == true) {
                        add(
                            ShareModel(
                                name = R.string.report.toResString(),
                                icon = R.drawable.ic_report
                            )
                        )
                    }
                }
            )

            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(
                it.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            it.addItemDecoration(ItemSpacingDecoration())
        }

        // The close button dismisses without going through onCancel, so it is not logged as a
        // share cancel.
        v.findViewById<ImageView>(cn.pelrodor.ai.share.impl.R.id.iv_close)?.setOnClickListener {
            try {
                dismiss()
            } catch (e: Exception) {
                //ignore
            }
        }

        // Kept so that image mode can retitle the sheet.
        titleView = v.findViewById(cn.pelrodor.ai.share.impl.R.id.tv_title)
        EventLogger("home_share_dialog_show").reportShow("home")

        return v
    }

    /**
     * Order matters: notify the page, reset state, release the delegate, detach from the activity
     * and close any leftover loading, and only then stop receiving events.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // 告诉网页，分享窗口已经关闭了
        val js = JsbResponse(true, null).toJson().parseJsonObject()
        val webView = (getActivity() as? WebViewHost)?.webView()

        if (webView != null) {
            ServiceRegistry.firstOf(DarkModeService::class.java)
                .launch(webView, "onCloseShareDialog", js) {}
        } else {
            ServiceRegistry.firstOf(DarkModeService::class.java)
                .data("onCloseShareDialog", js, {}, false)
        }

        // Cleared so a late ReturnShareImageEvent cannot be treated as part of an active image
        // flow through this state.
        generatingImage = false

        shareDelegate?.clear()

        // 移除自己并关闭底层的loading弹窗
        (activity as? BaseActivity)?.let {
            it.removeDialog(this)
            // Closes the loading shown for image generation if the sheet is dismissed before the
            // image returns.
            if (it.hasDialogWithTag("LoadingView")) {
                it.dismissLoading()
            }
        }

        // Stops further ReturnShareImageEvent and UpdateShareUrlEvent delivery after the dialog is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onReturnShareImage(data: ReturnShareImageEvent) {
        // Uses the top activity rather than this fragment's activity, since the loading dialog is
        // looked up there.
        val activity = ActivityProvider.getTopActivity() as? BaseActivity
        // A missing loading dialog means the user cancelled generation, so the sheet closes
        // without sharing; if there is no BaseActivity on top, the comparison is false and the
        // image is still shared.
        if (activity?.hasDialogWithTag(
                "LoadingView"
            ) == false
        ) {
            activity?.dismissLoading()
            // 当前页面已经没有loading弹窗了，说明用户取消了生成图片
            try {
                dismiss()
            } catch (e: Exception) {
                //ignore
            }
            return
        }

        // Shares the pending channel with the returned image, then clears the channel so a
        // repeated event sends an empty channel rather than the same one again.
        shareDelegate?.let {
            it.share(pendingChannel, data.img)
            pendingChannel = ""
        }
        activity?.dismissLoading()

        try {
            dismiss()
        } catch (e: Exception) {
            //ignore
        }
    }

    @Subscribe
    fun onUpdateUrl(data: UpdateShareUrlEvent) {
        // Null or empty URLs are ignored, so the delegate keeps its previous URL.
        data.url?.takeIf { s -> s.isNotEmpty() }?.let {
            shareDelegate?.updateUrl(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // The window spans the full width, wraps its content height and sits at the bottom of the
        // screen.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)

            // Dimming stays only when isBgDim is exactly true; null or false clears the dim flag.
            if (shareParams?.isBgDim != true) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }

        view?.let { v ->
            v.post {
                // Posted so the layout pass runs after the window size change above has been
                // applied.
                v.requestLayout()
            }
        }
    }
}

/*
 * Shows a bottom-anchored dialog where the user picks one value per option group, asks a share
 * service to generate content from those picks, and then shares or copies the result depending on
 * the mode. onCreate restores the topic and mode from saved state or arguments, then fills the
 * title, colors, labels and flags from the home config, using fixed topic-mode values if that
 * lookup throws, and then builds the share service. onCreateView inflates the preview layout for
 * the mode, fills the option list and seeds optionSelections with each group's first value, and
 * the adapter callback keeps that map updated. The generate button turns the map into a key=value
 * string for the share service. The share button either exports the cover view as a base64 JPEG or
 * runs the copy-then-jump flow of comment mode, and onDismiss stops the button animation and
 * clears generated images.
 */
package cn.pelrodor.ai.share.impl.ability

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import app.core.AppHolder
import app.ui.widget.BaseDialogFragment2
import app.event.ContentTypeEvent
import app.home.config.HomeConfigStore
import app.registry.ServiceRegistry
import share.ShareProvider
import imagepicker.ImageAddView

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCallbackHandler
import cn.pelrodor.ai.account.impl.profile.ui.ProfileTierLambda
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.view.CoverView
import cn.pelrodor.ai.common.ui.view.transition.TransitionButton
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.UiConfig
import cn.pelrodor.ai.config.api.model.Hot
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.share.api.ability.HotModel
import cn.pelrodor.ai.share.api.ability.HotTagModel
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.impl.R as ShareR

import com.bumptech.glide.Glide
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as its own click listener for the close, generate and share buttons, and passes itself into
 * the share, login and image-change callbacks it builds; several view and result fields are
 * non-private.
 */
class MagicShareDialog : BaseDialogFragment2(), View.OnClickListener {

    /**
     * Built in onCreate only when the fragment is attached to an activity; while it is null, the
     * generate handler returns right after starting the button animation.
     */
    var shareService: ShareAbility? = null

    /**
     * Topic text shown in the query label and passed as content to shareFile; it stays empty
     * unless it is restored from a bundle or filled by the fallback in onCreate.
     */
    private var query: String = ""
    /**
     * Selects the config entry, the preview layout, the colors and the click behaviour; only "hot"
     * and "comment" have dedicated branches.
     */
    private var magicType: String = "" // 魔法人格的类型 hot comment
    var generateButton: TransitionButton? = null
    /**
     * Handed to shareFile as the file to share; no code in this class assigns it.
     */
    var imageFile: File? = null
    var previewBitmap: Bitmap? = null
    private var optionsList: RecyclerView? = null
    var previewTitleView: TextView? = null
    var previewContentView: TextView? = null
    var coverView: CoverView? = null
    /**
     * Comment mode's share button works in two steps: false until the first tap copies the text
     * and may relabel the button, after which taps dispatch on the button's current label.
     */
    private var commentCopied = false // 评论类型，跳转按钮状态，是否已经复制
    private var jumpButton: TextView? = null // 分享按钮
    private var rootLayout: ConstraintLayout? = null // 父容器
    private var secondaryRoot: View? = null
    private var titleLayout: ConstraintLayout? = null // 标题容器
    private var titleView2: TextView? = null // 预览分享标题
    var previewImageView: ImageView? = null
    /**
     * The mode-specific preview layout is inflated into this container.
     */
    internal var rootFrame: FrameLayout? = null

    // 魔法人格配置
    private var hotList: List<Hot>? = null
    private var titleText: String = "" // 魔法人格标题
    /**
     * Both colors are parsed with Color.parseColor in onCreateView; a malformed string is caught
     * there and the layout's own colors stay.
     */
    private var startColor: String = "" // 渐变色起始色
    private var endColor: String = "" // 渐变色结束色
    /**
     * Decides whether the topic label is shown; onCreateView also forces it to false in comment
     * mode.
     */
    private var queryVisible: Boolean = true // 是否显示话题
    private var commentMode: Boolean = false // 是否是评论模式
    private var previewTitle: String = "" // 魔法人格预览页标题
    private var shareLabel: String = ""  // 分享按钮文案

    // Map 专门用于保存每个 type 选中的 name
    internal val optionSelections = mutableMapOf<String, String>()

    /**
     * The same keys are read in restoreArguments and written in onSaveInstanceState, so a
     * recreated dialog reads back the values it saved.
     */
    companion object {
        private const val ARG_QUERY = "hotQuery"
        private const val ARG_TYPE = "hotType"
    }

    /**
     * Saved state takes precedence over arguments, so a recreated dialog keeps its last query and
     * mode. Config loading has to finish here, because onCreateView reads the colors, labels and
     * flags it sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState)
        } else {
            restoreArguments(arguments)
        }

        // 加载魔法人格配置
        try {
            // Any exception from the lookup falls back to the topic-mode strings, colors and flags
            // below, whatever magicType holds.
            loadMagicConfig()
        } catch (e: Exception) {
            // 处理异常，设置默认值
            if (query.isEmpty()) {
                // The query is defaulted only when none came in, so a supplied topic survives the
                // fallback.
                query = (AppHolder.getInstance() as FlowApplication).getString(R.string.hot_default_query)
            }
            titleText = (AppHolder.getInstance() as FlowApplication).getString(R.string.hot_title)
            startColor = "#ff93a2"
            endColor = "#fe2644"

            queryVisible = true
            commentMode = false
            previewTitle = (AppHolder.getInstance() as FlowApplication).getString(R.string.hot_preview_title)
            shareLabel = (AppHolder.getInstance() as FlowApplication).getString(R.string.share_to_xhs)
        }

        // 初始化分享
        activity?.let {
            // Takes the first registered share provider and ties the created ability to the host
            // activity, which is why it is only built when an activity is attached.
            shareService = ServiceRegistry.firstOf(ShareProvider::class.java)
                .createShareAbility(it, NativeShareParams(), ProfileTierLambda(8))
        }
    }

    /**
     * A null bundle gives an empty query and mode "hot"; within a bundle, getString's default
     * covers both a missing key and an explicit null value.
     */
    private fun restoreArguments(bundle: Bundle?) {
        query = bundle?.getString(ARG_QUERY, "") ?: ""
        magicType = bundle?.getString(ARG_TYPE, "hot") ?: "hot"
    }

    /**
     * Looks up the entry for the current mode and copies its tag list and colors into fields. With
     * no entry it dismisses and returns, leaving every mode field at its initial value.
     */
    private fun loadMagicConfig() {
        val homeConfig = ServiceRegistry.firstOf(HomeConfigStore::class.java)
        val magicConfig = homeConfig.getMagicByType(magicType)

        if (magicConfig == null) {
            dismiss()
            return
        }

        hotList = magicConfig.tag
        // The lookup above used magicType as passed; from here on, an empty value counts as "hot",
        // so the when below takes the topic branch.
        if (magicType.isEmpty()) magicType = "hot"

        // A mode that matches neither branch keeps the fields' initial values: empty strings,
        // queryVisible true and commentMode false.
        when (magicType) {
            "hot" -> {
                titleText = (AppHolder.getInstance() as FlowApplication).getString(R.string.hot_title)
                // takeIf treats an empty config color as absent. For example, startColor ""
                // becomes the built-in default, while any non-empty string is kept as is, even one
                // that parseColor later rejects.
                startColor = magicConfig.startColor.takeIf { it.isNotEmpty() } ?: "#ff93a2"
                endColor = magicConfig.endColor.takeIf { it.isNotEmpty() } ?: "#fe2644"

                queryVisible = true
                commentMode = false
                previewTitle = (AppHolder.getInstance() as FlowApplication).getString(R.string.hot_preview_title)
                shareLabel = (AppHolder.getInstance() as FlowApplication).getString(R.string.share_to_xhs)
            }

            "comment" -> {
                titleText = (AppHolder.getInstance() as FlowApplication).getString(R.string.comment_title)
                startColor = magicConfig.startColor.takeIf { it.isNotEmpty() } ?: "#f6b89f"
                endColor = magicConfig.endColor.takeIf { it.isNotEmpty() } ?: "#ed703e"

                queryVisible = false
                commentMode = true
                previewTitle = (AppHolder.getInstance() as FlowApplication).getString(R.string.comment_preview_title)
                shareLabel =
                    (AppHolder.getInstance() as FlowApplication).getString(R.string.comment_btn_copy)
            }
        }
    }

    /**
     * Builds the dialog body from the fields set in onCreate. For a mode other than "hot" or
     * "comment" it returns right after the gradient step, so the list, buttons and listeners below
     * are never set up.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Back presses and outside touches do not dismiss; the close buttons, the share flows and
        // a missing config entry do.
        setCancelable(false)

        val view = inflater.inflate(ShareR.layout.dialog_hot, container)

        // 应用渐变背景色
        if (view != null) {
            // The root background is recolored only when it is a GradientDrawable, and a parse
            // failure of either color skips the whole assignment.
            try {
                val background = view.background
                if (background is GradientDrawable) {
                    val gradientDrawable = background
                    val colors = IntArray(2)
                    colors[0] = Color.parseColor(startColor) // 起始渐变色
                    colors[1] = Color.parseColor(endColor)  // 结束渐变色
                    gradientDrawable.colors = colors
                }
            } catch (_: Exception) {
                // 颜色格式错误时使用默认颜色
            }
        }

        // 加载对应滚动页面,话题页面需要区分
        rootFrame = view.findViewById(ShareR.id.root)
        when (magicType) {
            "hot" -> {
                inflater.inflate(ShareR.layout.view_hot_preview, rootFrame)
            }

            "comment" -> {
                inflater.inflate(
                    ShareR.layout.view_comment_preview, rootFrame
                )
            }

            else -> {
                return view
            }
        }

        rootLayout = view.findViewById(ShareR.id.ll_root1)
        secondaryRoot = view.findViewById(ShareR.id.ll_root2)
        titleLayout = view.findViewById(ShareR.id.cl_title)

        // 初始化滚动选项
        optionsList = view.findViewById(ShareR.id.rv_options)
        optionsList?.apply {
            // endColor marks chosen tags. The callback stores the chosen name under its first
            // argument, replacing any earlier pick stored there.
            adapter = HotAdapter(
                endColor, // 用于设置 tag 被选中时的颜色
            ) { title, name ->
                // 每个 name 被选中时，将标题和选择的值存入 Map
                optionSelections[title] = name
            }.apply {
                // 配置为空时使用默认选项
                val items = hotList.takeUnless { it.isNullOrEmpty() } ?: Hot.createDefaultHot()
                // Each group starts with its first value chosen, both in the view model and in
                // optionSelections, so generating without touching the list still sends one pick
                // per non-empty group. For example, key "k" with values ["a","b"] gives tag a
                // chosen, tag b not chosen, and the entry k=a; a group with no values adds no
                // entry.
                val hotModels = items.map { hotConfig ->
                    HotModel(
                        desc = hotConfig.desc, // 标题
                        key = hotConfig.key, // 对应类型
                        tag = hotConfig.value.mapIndexed { index, tagName ->
                            HotTagModel(
                                tag = tagName,
                                isChosen = index == 0 // 默认选中第一个选项
                            )
                        }.toMutableList()
                    ).also {
                        // 初始化默认选中的第一个元素
                        hotConfig.value.firstOrNull()?.let { optionSelections[hotConfig.key] = it }
                    }
                }

                // this.items is the adapter's list here, not the config items above; when there
                // are no groups the whole list is hidden.
                if (hotModels.isNotEmpty()) {
                    this.items.addAll(hotModels)
                } else {
                    visibility = View.GONE
                }
            }

            // 配置布局管理器和装饰
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(TopSpacingDecoration())
        }

        view.findViewById<TextView>(ShareR.id.tv_root_title1)?.text = titleText

        //评论模式，加载图片加入对应组件
        val context = context
        val root = rootLayout
        val titleContainer = titleLayout
        val optionsContainer = optionsList
        // The image picker is added only when all four views exist.
        if (context != null && root != null && titleContainer != null && optionsContainer != null) {
            if (commentMode) {
                // Comment mode always hides the topic label, even when the fallback in onCreate
                // left queryVisible true.
                queryVisible = false
                val component = ImageAddView(context)
                // ConstraintSet connects views by id, so the new picker needs a generated id
                // before it is constrained.
                component.id = View.generateViewId()
                component.setBorderStyle(
                    AndroidUtils.dpIntToPx(3), -1, AndroidUtils.dpIntToPx(2), AndroidUtils.dpIntToPx(1)
                )
                // The picker's bottom sheet is hosted in this dialog's root view, which the lambda
                // looks up only when it is called.
                component.setRootViewForBottomDialog { this.view as? ViewGroup }
                component.onImageChanged = NotificationCallbackHandler(this, 1)
                root.addView(
                    component, ConstraintLayout.LayoutParams(
                        AndroidUtils.getDimenPx(R.dimen.T100),
                        AndroidUtils.getDimenPx(R.dimen.T100)
                    )
                )

                // 使用 ConstraintSet 设置约束
                val constraintSet = ConstraintSet()

                // 先克隆当前约束
                constraintSet.clone(root)
                // The clone above copies every child's current constraints, so applyTo changes
                // only the connections made here: the picker goes below the title container at the
                // root's start edge, and the option list moves below the picker.
                constraintSet.connect(
                    component.id, ConstraintSet.TOP, titleContainer.id, ConstraintSet.BOTTOM,
                    AndroidUtils.getDimenPx(R.dimen.T15)
                )
                constraintSet.connect(
                    component.id, ConstraintSet.START, root.id, ConstraintSet.START,
                    AndroidUtils.getDimenPx(R.dimen.T15)
                )

                // 添加推荐列表
                constraintSet.connect(
                    optionsContainer.id, ConstraintSet.TOP, component.id, ConstraintSet.BOTTOM,
                    AndroidUtils.getDimenPx(R.dimen.T30)
                )

                // 应用约束
                constraintSet.applyTo(root)
            }
        }

        // 设置查询文本,话题模式才显示
        val queryText = view.findViewById<TextView>(ShareR.id.tv_query)
        // The topic text is always set; only its visibility depends on the mode.
        queryText?.apply {
            text = "💡话题：$query"
            visibility = if (queryVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // 设置关闭按钮点击事件
        view.findViewById<ImageView>(ShareR.id.iv_close1)?.setOnClickListener(this)
        // Both close buttons route to the same dismiss branch in onClick.
        view.findViewById<ImageView>(ShareR.id.iv_close2)?.setOnClickListener(this)

        // 设置生成按钮点击事件,应用渐变背景色
        generateButton = view.findViewById<TransitionButton>(ShareR.id.tv_generate)?.apply {
            setOnClickListener(this@MagicShareDialog)
            try {
                // If startColor fails to parse, the button keeps its own background color.
                bgColor = Color.parseColor(startColor)
            } catch (_: Exception) {
                // 颜色格式错误时使用默认颜色
            }
        }

        // 设置分享按钮，跳转按钮点击事件,应用渐变背景色
        jumpButton = view.findViewById<TextView>(ShareR.id.tv_share)?.apply {
            setOnClickListener(this@MagicShareDialog)
            // This label also serves as state: comment mode compares the button text with
            // shareLabel to choose its next action.
            text = shareLabel
            try {
                val background = this.background
                if (background is GradientDrawable) {
                    background.setColor(Color.parseColor(this@MagicShareDialog.endColor))
                }
            } catch (e: Exception) {
                // 颜色格式错误时使用默认颜色
            }
        }

        // 预览布局
        previewTitleView = view.findViewById(ShareR.id.tv_preview_title)
        previewContentView = view.findViewById(ShareR.id.tv_preview_content)

        // 初始化封面视图
        coverView = view.findViewById<CoverView?>(ShareR.id.xhs_cover_view).apply {
            // 高度设为屏幕宽度减去两侧边距
            this?.let {
                // Sets the cover's height to the screen width minus two T15 margins; for example,
                // 1080 px wide with a 40 px T15 gives 1000. A negative result other than the
                // MATCH_PARENT or WRAP_CONTENT constants leaves the height unchanged.
                val width = resources.displayMetrics.widthPixels - AndroidUtils.getDimenPx(R.dimen.T15) * 2
                val layoutParams = it.layoutParams
                if (width >= 0 || width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = width //设置当前控件高度
                }
                it.layoutParams = layoutParams
            }
        }
        // 预览标题（仅是“预览效果”）
        titleView2 = view.findViewById<TextView>(ShareR.id.tv_root_title2).apply {
            // If the view is missing, no preview title is set.
            this?.text = previewTitle
        }

        // 设置用户头像
        view.findViewById<ImageView>(ShareR.id.iv_avatar)?.let { imageView ->
            var context = this@MagicShareDialog.context
            // The avatar is loaded with Glide and cropped to a circle. A finishing or destroyed
            // activity context is swapped for the application context, since Glide rejects loads
            // for a destroyed activity.
            val avatarRes =
                ServiceRegistry.firstOf(HomeConfigStore::class.java).getIcon() // 头像资源
            if (context != null) {
                // 页面已销毁时改用 Application 加载
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    context = context.applicationContext
                }
                Glide.with(context).load(avatarRes).circleCrop().into(imageView)
            }
        }

        // 设置当前日期，月日格式
        view.findViewById<TextView>(ShareR.id.tv_date)?.apply {
            // Uses the default locale and time zone; the pattern prints month and day without
            // leading zeros, e.g. 3月7日.
            text = SimpleDateFormat("M月d日").format(Date())
        }
        previewImageView = view.findViewById(ShareR.id.iv_preview_image)

        return view
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ShareR.id.iv_close1, ShareR.id.iv_close2 -> {
                // 关闭对话框
                dismiss()
            }

            // Maps the mode to the tracking type: 0 for topic, 1 for comment, and empty for any
            // other mode.
            ShareR.id.tv_generate -> {
                // 生成魔法人格
                val typeStr = when (magicType) {
                    "hot" -> "0"
                    "comment" -> "1"
                    else -> ""
                }
                // 记录生成按钮点击事件
                track(
                    "magic",
                    "magic_generate_click",
                    mapOf("type" to typeStr) + TrackingEvent.buildCommonParams()
                )

                // Joins the picks as key=value pairs separated by #, in the map's insertion order,
                // which mutableMapOf keeps. For picks style=cute and tone=calm the result is
                // style=cute#tone=calm.
                val pageContent = buildString {
                    for ((title, value) in optionSelections) {
                        append("$title=$value#")
                    }
                }.removeSuffix("#") // 每个元素之间用#分隔，最后一个元素后多余的#号去除

                // With no picks there is nothing to send, so the click stops before the animation
                // starts; the tracking hit above has already been sent.
                if (pageContent.isEmpty()) {
                    return
                }
                // The animation starts before the service check, so a missing service leaves it
                // running until onDismiss stops it.
                generateButton?.startAnimation()

                // 服务未准备好不执行事件
                shareService ?: return

                // The platform key follows the mode, and unknown modes use the topic platform.
                // Both callbacks receive this dialog, along with their own numeric arguments.
                shareService?.shareFile(
                    fragment = this,
                    content = query,                      //query也用于标签
                    pageContent = pageContent,            //选择的标签内容
                    sharePlatform = when (magicType) {
                        "hot" -> "xiaohongshu"
                        "comment" -> "dianping"
                        else -> "xiaohongshu"
                    },
                    shareFile = imageFile,
                    callback = ShareCallbackWrapper(0, this@MagicShareDialog),
                    loginCallback = ActionCallback(this@MagicShareDialog, 21)
                )
            }

            ShareR.id.tv_share -> {
                // 分享魔法人格事件
                val shareEvt = ContentTypeEvent(magicType)
                // Posted on every share tap, before the mode branches.
                EventBus.getDefault().post(shareEvt)

                // 针对不同页面的事件
                when (magicType) {
                    "hot" -> {
                        track(
                            "magic",
                            "magic_preview_click",
                            mapOf("type" to "0") + TrackingEvent.buildCommonParams()
                        )
                        // The export runs only when the cover view exists, but the dialog is
                        // dismissed afterwards in either case.
                        coverView?.let { cv ->
                            shareService?.shareWebLink(
                                content = (AppHolder.getInstance() as FlowApplication).getString(
                                    R.string.xhs
                                ),
                                pageContent = UiConfig.uiStore.let {
                                    // 将 CoverView 转换为 Bitmap
                                    val bitmap = try {
                                        // drawToBitmap throws when the view has not been laid out;
                                        // the fallback draws the view into a new ARGB_8888 bitmap
                                        // of its current width and height.
                                        cv.drawToBitmap()
                                    } catch (e: Exception) {
                                        // 无法直接截图时绘制到新建画布
                                        Bitmap.createBitmap(cv.width, cv.height, Bitmap.Config.ARGB_8888)
                                            .also { cv.draw(Canvas(it)) }
                                    }
                                    val baos = ByteArrayOutputStream()
                                    // JPEG at quality 100 drops any alpha. The bytes are then
                                    // encoded with Base64.DEFAULT, which adds line breaks to the
                                    // string.
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        100,
                                        baos
                                    )
                                    val byteArray = baos.toByteArray()
                                    // 直接返回 base64 字符串
                                    Base64.encodeToString(
                                        byteArray,
                                        Base64.DEFAULT
                                    )
                                },
                            )
                        }
                        dismiss()
                        return
                    }

                    "comment" -> {
                        // After the first tap, later taps dispatch on the label the first tap left
                        // on the button.
                        if (commentCopied) {
                            // The label still equals shareLabel when neither or both target
                            // packages were installed at the first tap, so later taps simply copy
                            // again (tracked as type 1).
                            if (jumpButton?.text == shareLabel) {
                                track(
                                    "magic",
                                    "magic_preview_click",
                                    mapOf("type" to "1") + TrackingEvent.buildCommonParams()
                                )
                                val copyStr =
                                    previewContentView?.text?.toString().orEmpty()
                                AndroidUtils.copyToClipboard(
                                    copyStr,
                                    (AppHolder.getInstance() as FlowApplication).getString(R.string.copy_comment_success)
                                )
                                return
                            } else if (jumpButton?.text == (AppHolder.getInstance() as FlowApplication).getString(
                                    R.string.comment_go_meituan
                                )
                            ) {
                                track(
                                    "magic",
                                    "magic_preview_click",
                                    mapOf("type" to "3") + TrackingEvent.buildCommonParams()
                                )
                                // Closes the dialog only when the launch reports success; a
                                // missing package or a failed launch shows a toast and keeps the
                                // dialog open. Tracked as type 3.
                                if (AndroidUtils.isPackageInstalled("com.sankuai.meituan")) {
                                    val success =
                                        AndroidUtils.launchApp("com.sankuai.meituan")
                                    if (success) {
                                        // 成功启动美团 app
                                        dismiss()
                                        return
                                    }
                                }
                                // app 不存在或启动失败
                                ToastUtils.showToast(R.string.comment_app_not_installed)
                                return
                            } else if (jumpButton?.text == (AppHolder.getInstance() as FlowApplication).getString(
                                    R.string.comment_go_dianping
                                )
                            ) {
                                track(
                                    "magic",
                                    "magic_preview_click",
                                    mapOf("type" to "2") + TrackingEvent.buildCommonParams()
                                )
                                // Same flow as the branch above, for the other package, tracked as
                                // type 2. A label that matches none of the three strings falls
                                // through and does nothing.
                                if (AndroidUtils.isPackageInstalled("com.dianping.v1")) {
                                    val success =
                                        AndroidUtils.launchApp("com.dianping.v1")
                                    if (success) {
                                        // 成功启动大众点评 app
                                        dismiss()
                                        return
                                    }
                                }
                                // app 不存在或启动失败
                                ToastUtils.showToast(R.string.comment_app_not_installed)
                                return
                            }
                        } else {
                            // First tap: copy the preview text, then relabel the button for the
                            // next tap.
                            track(
                                "magic",
                                "magic_preview_click",
                                mapOf("type" to "1") + TrackingEvent.buildCommonParams()
                            )
                            val copyStr =
                                previewContentView?.text?.toString().orEmpty()
                            AndroidUtils.copyToClipboard(
                                copyStr,
                                (AppHolder.getInstance() as FlowApplication).getString(R.string.copy_comment_success)
                            )
                            // 检查应用安装状态
                            if (AndroidUtils.isPackageInstalled("com.sankuai.meituan")
                                && !AndroidUtils.isPackageInstalled("com.dianping.v1")
                            ) {
                                jumpButton?.text =
                                    (AppHolder.getInstance() as FlowApplication).getString(
                                        R.string.comment_go_meituan
                                    )
                            } else if (!AndroidUtils.isPackageInstalled("com.sankuai.meituan")
                                && AndroidUtils.isPackageInstalled("com.dianping.v1")
                            ) {
                                jumpButton?.text =
                                    (AppHolder.getInstance() as FlowApplication).getString(
                                        R.string.comment_go_dianping
                                    )
                            }
                            // Set whether or not the label changed, so every later tap goes
                            // through the label dispatch above.
                            commentCopied = true
                            return
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * 发送埋点点击事件，附带所有参数
     */
    private fun track(pageName: String, controlName: String, params: Map<String, String>) {
        // Each params entry becomes a property on a control hit for the given page and control.
        // Callers put the common params after their own, so on a duplicate key the common value
        // wins.
        val builder = UTHitBuilders.UTControlHitBuilder(pageName, controlName)
        for ((key, value) in params) {
            builder.setProperty(key, value)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    /**
     * Unregisters from the host when it is a BaseActivity, stops a still-running generate
     * animation, and then clears the generated magic images.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? BaseActivity)?.removeDialog(this)

        // 停止加载动画
        generateButton?.state?.let { runner ->
            if (runner.isRunning) {
                runner.stop()
            }
        }

        // 删除所有生成的图片
        PhotoUtils.clearMagicImages(context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys that restoreArguments reads in onCreate.
        outState.putString(ARG_QUERY, query)
        outState.putString(ARG_TYPE, magicType)
    }

    /**
     * Sizing is done in onStart, once the dialog window exists. The height is 80% of the system
     * display height; for example, 2400 px gives 1920 px.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val dm = Resources.getSystem().displayMetrics
            val height = (dm.heightPixels * 0.8f).toInt()

            // 设置宽度为 MATCH_PARENT，高度为屏幕的 80%
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setGravity(android.view.Gravity.BOTTOM) // 确保底部固定
        }
    }
}

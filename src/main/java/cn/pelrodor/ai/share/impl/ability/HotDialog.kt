/*
 * Shows a bottom-anchored dialog where the user picks tag options for a topic, asks a share
 * ability to generate a title and text from them, previews the result, and then either shares it
 * as an image or copies it and offers to open an app. onCreate reads the query and type from saved
 * state or arguments. loadMagicConfig then fills the title, colors, tag groups and mode flags from
 * MagicConfig, and fixed values take over if it throws. onCreateView builds the whole layout from
 * those fields, so they must be set before it runs. onClick drives generation and sharing, and
 * shares selectedTags, imageFile, imageBitmap and commentCopied with the view callbacks set up in
 * onCreateView.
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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import share.ShareService2
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.ui.view.CoverView
import cn.pelrodor.ai.common.ui.view.transition.TransitionButton
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.copyToClipboard
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.common.util.getDimensionPixelSize2
import cn.pelrodor.ai.common.util.isPackageInstalled
import cn.pelrodor.ai.common.util.launchApp
import cn.pelrodor.ai.common.util.toast
import cn.pelrodor.ai.common.util.toastResource
import cn.pelrodor.ai.config.api.model.Hot
import cn.pelrodor.ai.logging.EventLogger
import cn.pelrodor.ai.share.api.ability.HotModel
import cn.pelrodor.ai.share.api.ability.HotTagModel
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.impl.R.id as Ids
import cn.pelrodor.ai.share.impl.ui.view.AddImageComponent

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.core.AppHolder
import event.ShareEvent
import magic.MagicConfig
import org.greenrobot.eventbus.EventBus
import app.registry.ServiceRegistry

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements View.OnClickListener itself, so the close icons, the generate button and the share
 * button all route to the single onClick below, which tells them apart by view id.
 */
class HotDialog : BaseDialogFragment(), View.OnClickListener {
    private var titleText: String = ""
    private var startColor: String = ""
    private var endColor: String = ""
    private var shareText: String = ""
    private var previewTitle: String = ""
    private var optionsList: RecyclerView? = null
    /**
     * "hot" or "comment" selects the preview layout, the generate target string, the logged type
     * values and the share behaviour. Any other value leaves the dialog with only its base layout.
     */
    private var hotType: String = ""
    /**
     * Tag groups from the config. When null or empty, onCreateView substitutes a built-in list of
     * groups instead.
     */
    private var hotList: List<Hot>? = null
    private var hotQuery: String = ""
    private var showQuery: Boolean = true
    /**
     * Set to true only by the comment branch of loadMagicConfig. It makes onCreateView add the
     * image picker, and that path forces the query line hidden again.
     */
    private var commentMode = false
    private var generateButton: TransitionButton? = null
    private var previewTitleView: TextView? = null
    private var previewContentView: TextView? = null
    private var shareButton: TextView? = null
    private var rootLayout1: ConstraintLayout? = null
    private var titleLayout: ConstraintLayout? = null
    private var coverView: CoverView? = null
    private var previewImageView: ImageView? = null
    private var shareAbility: ShareAbility? = null
    /**
     * Maps each group key to its chosen value. onCreateView seeds it with every group's first
     * value, the adapter callback overwrites entries on user picks, and generate serializes it.
     * mutableMapOf keeps insertion order, so the serialized string lists groups in display order.
     */
    private val selectedTags: MutableMap<String, String> = mutableMapOf()
    /**
     * Image file chosen through the picker in comment mode and sent with the generate request. It
     * stays null in hot mode.
     */
    private var imageFile: File? = null
    private var imageBitmap: Bitmap? = null
    private var rootFrame: FrameLayout? = null
    private var rootLayout2: View? = null
    /**
     * False until the first share click in comment mode. After that, clicks dispatch on the share
     * button's current label instead of always copying.
     */
    private var commentCopied = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? BaseActivity)?.removeDialog(this)
        // A generate request may still be loading when the dialog closes, so a running button
        // animator is stopped here.
        val anim = generateButton?.animator
        if (anim?.isRunning == true) {
            anim.stop()
        }
        // Clears PhotoUtils' cache for this context once the dialog is gone.
        PhotoUtils.clearCache(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a recreated dialog keeps the query and type written
        // by onSaveInstanceState.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else {
            readArguments(arguments)
        }
        // Must follow readArguments because the config is looked up by hotType. If it throws, the
        // catch applies fixed hot-style values. A query that was passed in is kept, and the
        // default query is used only when it is empty.
        try {
            loadMagicConfig()
        } catch (e: Exception) {
            if (hotQuery.isEmpty()) {
                hotQuery = AppHolder.getInstance().getString(R.string.hot_default_query)
            }
            titleText = AppHolder.getInstance().getString(R.string.hot_title)
            if (FeatureFlagHelper.isDarkMode()) {
                startColor = "#383838"
                endColor = "#383838"
            } else {
                startColor = "#ff93a2"
                endColor = "#fe2644"
            }
            showQuery = true
            commentMode = false
            previewTitle = AppHolder.getInstance().getString(R.string.hot_preview_title)
            shareText = AppHolder.getInstance().getString(R.string.share_to_xhs)
        }
        // The ability needs an activity. With none attached, shareAbility stays null and every
        // later generate or share call is skipped by the safe calls.
        activity?.let {
            shareAbility =
                ServiceRegistry.firstOf(ShareService2::class.java).createAbility(it, NativeShareParams()) { }
        }
        // Prepared once here, before any click can reach generate or shareImage.
        shareAbility?.prepare()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Back press and outside touches do not close the dialog. The close icons, the share paths
        // and loadMagicConfig close it through dismissSafely.
        setCancelableCompat(false)
        val view = inflater.inflate(cn.pelrodor.ai.share.impl.R.layout.dialog_hot, container)
        // Applies the two config colors as a gradient when the background is a GradientDrawable.
        // An unparsable color string is swallowed, and the layout's own background stays.
        try {
            val drawable = view.background as? GradientDrawable
            drawable?.colors = intArrayOf(
                Color.parseColor(startColor), Color.parseColor(endColor)
            )
        } catch (e: Exception) {
            // ignore
        }
        rootFrame = view.findViewById(Ids.root)
        // Inflating the preview into rootFrame first lets the later findViewById calls on view
        // reach views inside it.
        if (hotType == "hot") {
            inflater.inflate(cn.pelrodor.ai.share.impl.R.layout.view_hot_preview, rootFrame)
        } else if (hotType == "comment") {
            inflater.inflate(cn.pelrodor.ai.share.impl.R.layout.view_comment_preview, rootFrame)
        } else {
            // Unknown type: returns the bare layout with no listeners, options or preview wiring.
            return view
        }
        rootLayout1 = view.findViewById(Ids.ll_root1)
        rootLayout2 = view.findViewById(Ids.ll_root2)
        titleLayout = view.findViewById(Ids.cl_title)
        // The adapter gets endColor for styling and reports each user pick, overwriting the
        // default value stored for that group.
        optionsList = view.findViewById<RecyclerView?>(Ids.rv_options)?.also {
            val adapter = HotOptionsAdapter(endColor) { title, name ->
                selectedTags[title] = name
            }
            val options = mutableListOf<HotModel>()
            // With no config tags, falls back to three built-in groups keyed goal, emotion and
            // emoji, holding ten, three and three options.
            val hotList = when {
                hotList.isNullOrEmpty() -> arrayListOf<Hot>(
                    Hot(
                        "您希望达到的效果", "goal", arrayListOf(
                            "阴阳怪气",
                            "吸引眼球",
                            "输出情绪",
                            "引起争议",
                            "支持赞同",
                            "反对",
                            "理性交流",
                            "自我满足",
                            "吃瓜",
                            "拉踩"
                        )
                    ), Hot(
                        "语言的感情强度", "emotion", arrayListOf("轻度", "中度", "重度")
                    ), Hot(
                        "是否希望包含emoji表情", "emoji", arrayListOf("不包含", "少量", "大量")
                    )
                )

                else -> this@HotDialog.hotList
            }
            hotList?.forEach { hot ->
                val values = hot.value
                val tags = arrayListOf<HotTagModel>()
                // The first value of each group starts selected, both in the tag list and in
                // selectedTags under the group key; a group with no values selects nothing.
                values.forEachIndexed { index, value ->
                    tags += HotTagModel(value, index == 0)
                }
                options.add(HotModel(hot.desc, hot.key, tags))
                values.firstOrNull()?.let { selectedTags[hot.key] = it }
            }
            // A list without any groups is hidden rather than shown empty.
            if (options.isNotEmpty()) {
                adapter.items.addAll(options)
            } else {
                it.visibility = View.GONE
            }
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(HotItemDecoration())


        }
        view.findViewById<TextView>(Ids.tv_root_title1)?.text = titleText
        // The image picker is added only when the context, root layout, title layout and options
        // list all exist and comment mode is on.
        context?.let { context ->

            rootLayout1?.let { rootLayout ->


                titleLayout?.let { titleLayout ->
                    optionsList?.let { optionsList ->

                        if (commentMode) {
                            showQuery = false
                            val addImageComponent = AddImageComponent(context)
                            // ConstraintSet connects views by id, so the new component needs a
                            // generated id before the constraints below can anchor to it.
                            addImageComponent.id = ViewCompat.generateViewId()
                            addImageComponent.updateStroke(
                                dpToPx(3),
                                dpToPx(2),
                                Color.WHITE,
                                dpToPx(1),
                            )
                            // Hands the picker rootFrame as the host for its bottom dialog, read
                            // lazily when the picker asks for it.
                            addImageComponent.rootViewForBottomDialog = { rootFrame }
                            // Keeps the file for the generate request and the bitmap for the
                            // preview shown after success. A later pick replaces both.
                            addImageComponent.onBitmapReady = { file, bitmap ->
                                imageFile = file
                                imageBitmap = bitmap
                            }
                            rootLayout.addView(
                                addImageComponent,
                                ConstraintLayout.LayoutParams(
                                    getDimensionPixelSize2(R.dimen.T100),
                                    getDimensionPixelSize2(R.dimen.T100)
                                )
                            )

                            // Cloned after addView so the set includes the new child. It places
                            // the picker under the title, then moves the options list below the
                            // picker, replacing its old top constraint.
                            val cl = ConstraintSet()
                            cl.clone(rootLayout)
                            cl.connect(addImageComponent.id, ConstraintSet.TOP, titleLayout.id, ConstraintSet.BOTTOM, getDimensionPixelSize2(R.dimen.T15))
                            cl.connect(addImageComponent.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START, getDimensionPixelSize2(R.dimen.T15))
                            cl.connect(optionsList.id, ConstraintSet.TOP, addImageComponent.id, ConstraintSet.BOTTOM, getDimensionPixelSize2(
                                R.dimen.T30))
                            cl.applyTo(rootLayout)

                        }
                    }
                }

            }
        }

        // The query line is hidden whenever showQuery is false, which comment mode always forces.
        view.findViewById<TextView>(Ids.tv_query)?.let {
            it.text = "💡话题：${hotQuery}"
            it.visibility = if (showQuery) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        view.findViewById<ImageView>(Ids.iv_close1)?.setOnClickListener(this)
        view.findViewById<ImageView>(Ids.iv_close2)?.setOnClickListener(this)
        // Tints the generate button with startColor. A parse failure keeps the button's own color.
        generateButton = view.findViewById<TransitionButton?>(Ids.tv_generate)?.also {
            it.setOnClickListener(this)
            try {
                it.setBgColor(Color.parseColor(startColor))
            } catch (e: Exception) {
                // ignore
            }
        }
        shareButton = view.findViewById<TextView?>(Ids.tv_share)?.also {
            it.setOnClickListener(this)
            it.text = shareText
            try {
                val drawable = it.background as? GradientDrawable
                // Dark mode uses a fixed gray regardless of the config colors. Otherwise the
                // button takes endColor.
                drawable?.setColor(
                    Color.parseColor(
                        if (FeatureFlagHelper.isDarkMode()) "#444444" else endColor
                    )
                )
            } catch (e: Exception) {
                // ignore
            }

        }
        previewTitleView = view.findViewById(Ids.tv_preview_title)
        previewContentView = view.findViewById(Ids.tv_preview_content)
        // Cover height is the screen width minus the two T15 side margins. For example, a 1080 px
        // screen with a 45 px margin gives 990 px. Negative results other than the -1 and -2
        // layout constants are not written.
        coverView = view.findViewById<CoverView>(Ids.xhs_cover_view)?.also {
            // 封面高度取屏幕宽度减去两侧边距
            val w = ScreenUtils.screenWidth() - getDimensionPixelSize2(R.dimen.T15) * 2
            val lp = it.layoutParams
            if (w >= 0 || w == -1 || w == -2) {
                lp.height = w
            }
            it.layoutParams = lp
        }
        view.findViewById<TextView>(Ids.tv_root_title2)?.text = previewTitle
        // Loads the config icon as a circle. A destroyed or finishing activity is swapped for the
        // application context, because Glide rejects loads tied to a destroyed activity.
        view.findViewById<ImageView>(Ids.iv_avatar)?.let {
            var context = context
            val service = ServiceRegistry.firstOf(MagicConfig::class.java)
            val icon = service.getIcon()
            if (context != null) {
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    context = context.applicationContext
                }
                Glide.with(context).load(icon).circleCrop().into(it)
            }
        }
        view.findViewById<TextView>(Ids.tv_date)?.let {
            // Formats the current date with the default locale. For example, March 5 is shown as
            // 3月5日.
            it.text = SimpleDateFormat("M月d日").format(Date())
        }
        previewImageView = view.findViewById(Ids.iv_preview_image)
        return view
    }

    //点击事件监听
    override fun onClick(v: View?) {
        when (v?.id) {
            Ids.iv_close1, Ids.iv_close2 -> {
                try {
                    dismissSafely()

                } catch (e: Exception) {
                }
            }

            Ids.tv_generate -> {
                // Logs type 0 for hot, 1 for comment and an empty string for any other type.
                val value = when (hotType) {
                    "hot" -> "0"
                    "comment" -> "1"
                    else -> ""
                }
                EventLogger(
                    name = "magic_generate_click", params = mutableMapOf("type" to value)
                ).log(
                    "magic"
                )
                // Joins the selections as key=value pairs separated by #. For example, goal→A and
                // emotion→B gives goal=A#emotion=B once the trailing # is removed. An empty map
                // yields an empty string, so the click only logs.
                val content = buildString {
                    selectedTags.forEach { (key, value) ->
                        append("$key=$value#")
                    }
                }.removeSuffix("#")
                if (content.isNotEmpty()) {
                    generateButton?.startLoading()
                    // Sends this dialog, the query and the serialized tags. Next comes a target
                    // string chosen by type, with hot's value as the default. Then the picked
                    // file, which is null in hot mode, followed by the success and failure
                    // callbacks.
                    shareAbility?.generate(
                        this@HotDialog,
                        hotQuery,
                        content,
                        when {
                            hotType == "hot" -> "xiaohongshu"
                            hotType == "comment" -> "dianping"
                            else -> "xiaohongshu"
                        },
                        imageFile,
                        { title: String, text: String, _: String ->
                            // 成功时
                            coverView?.titleView?.text = title.replace(Regex("[,.:;!?，。：；！？]"), "\n")
                            // Stores the generated pair in the ability for the later image share.
                            // Just above, the cover title turns each listed punctuation mark into
                            // a line break, so A，B! shows A and B on separate lines plus a
                            // trailing empty line.
                            shareAbility?.setShareContent(title, text)
                            // The remaining view updates run through AppHandler's handler. They
                            // stop the loading animation with an expand effect and fill in the
                            // preview.
                            AppHandler.handler.post {
                                generateButton?.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND) {
                                }
                                var context = context
                                val bitmap = imageBitmap
                                val imageView = previewImageView
                                val radius = getDimensionPixelSize2(R.dimen.T8)
                                // The picked image is shown only after a pick in comment mode. In
                                // hot mode imageBitmap is null and the preview image is left as
                                // laid out.
                                if (context != null && imageView != null && bitmap != null) {
                                    val options = RequestOptions.bitmapTransform(
                                        MultiTransformation(CenterCrop(), RoundedCorners(radius))
                                    )
                                    if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                                        context = context.applicationContext
                                    }
                                    // Center-crops first and then rounds the corners by T8, so the
                                    // corners match the cropped frame.
                                    Glide.with(context).load(bitmap).apply(options).into(imageView)
                                }
                                previewTitleView?.text = title
                                previewContentView?.text = text
                            }

                        }) { err: String ->
                        // 失败时
                        AppHandler.handler.post {
                            // On failure, shows the error text and shakes the button instead of
                            // expanding it, so the user can try again.
                            toast(err)
                            generateButton?.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null)
                        }
                    }
                }

            }

            Ids.tv_share -> {
                // Posted before any type-specific handling, so subscribers see every share click,
                // including repeated copy clicks.
                EventBus.getDefault().post(ShareEvent(hotType))
                when (hotType) {
                    "hot" -> {
                        EventLogger(
                            name = "magic_preview_click", params = mutableMapOf("type" to "0")
                        ).log(
                            "magic"
                        )
                        // Renders the cover to a bitmap, compresses it as JPEG at quality 100, and
                        // passes it to shareImage as Base64 text with a label string. DEFAULT
                        // flags wrap the text into lines.
                        coverView?.let {
                            shareAbility?.shareImage(
                                AppHolder.getInstance().getString(R.string.xhs), run {
                                    val bitmap: Bitmap = try {
                                        // drawToBitmap throws if the view has not been laid out
                                        // yet. The fallback draws the view into a new bitmap of
                                        // its current size.
                                        it.drawToBitmap()
                                    } catch (e: Exception) {
                                        Bitmap.createBitmap(
                                            it.width, it.height, Bitmap.Config.ARGB_8888
                                        ).also { bitmap ->
                                            it.draw(Canvas(bitmap))
                                        }
                                    }
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream
                                    )
                                    val imageBytes = byteArrayOutputStream.toByteArray()
                                    android.util.Base64.encodeToString(
                                        imageBytes, android.util.Base64.DEFAULT
                                    )
                                }
                            )
                        }
                        // Closes after the share request even when coverView is null and nothing
                        // was shared.
                        try {
                            dismissSafely()

                        } catch (e: Exception) {
                        }
                    }

                    "comment" -> {
                        // First click: copies the preview text, logs type 1, and may relabel the
                        // button toward an app.
                        if (!commentCopied) {
                            EventLogger(
                                name = "magic_preview_click", params = mutableMapOf("type" to "1")
                            ).log(
                                "magic"
                            )
                            copyToClipboard(
                                previewContentView?.text?.toString() ?: "",
                                AppHolder.getInstance().getString(R.string.copy_comment_success)
                            )
                            // Relabels only when exactly one of the two packages is installed.
                            // With both or neither installed, the label stays shareText and later
                            // clicks keep copying.
                            if (isPackageInstalled("com.sankuai.meituan") && !isPackageInstalled("com.dianping.v1")) {
                                shareButton?.text = AppHolder.getInstance().getString(R.string.comment_go_meituan)
                            } else if (!isPackageInstalled("com.sankuai.meituan") && isPackageInstalled("com.dianping.v1")) {
                                shareButton?.text = AppHolder.getInstance().getString(R.string.comment_go_dianping)
                            }
                            commentCopied = true
                        } else {
                            // Later clicks branch on the label. The original label copies again,
                            // and each app label logs its own type and tries to open that package.
                            if (shareButton?.text == shareText) {
                                EventLogger(
                                    name = "magic_preview_click", params = mutableMapOf("type" to "1")
                                ).log(
                                    "magic"
                                )
                                copyToClipboard(
                                    previewContentView?.text?.toString() ?: "",
                                    AppHolder.getInstance().getString(R.string.copy_comment_success)
                                )
                            } else if (shareButton?.text == AppHolder.getInstance().getString(R.string.comment_go_meituan)) {
                                EventLogger(
                                    name = "magic_preview_click", params = mutableMapOf("type" to "3")
                                ).log(
                                    "magic"
                                )

                                // Re-checks installation at click time, since the package may have
                                // been removed after the relabel. A missing package or failed
                                // launch shows a toast and keeps the dialog open.
                                if (isPackageInstalled("com.sankuai.meituan")) {
                                    if (launchApp("com.sankuai.meituan")) {
                                        try {
                                            dismissSafely()
                                        } catch (_: Exception) {
                                        }
                                    } else {
                                        R.string.comment_app_not_installed.toastResource()
                                    }
                                } else {
                                    R.string.comment_app_not_installed.toastResource()
                                }
                            } else if (shareButton?.text == AppHolder.getInstance().getString(R.string.comment_go_dianping)) {
                                EventLogger(
                                    name = "magic_preview_click", params = mutableMapOf("type" to "2")
                                ).log(
                                    "magic"
                                )

                                // Same flow for the second package: the dialog closes only after a
                                // successful launch.
                                if (isPackageInstalled("com.dianping.v1")) {
                                    if (launchApp("com.dianping.v1")) {
                                        try {
                                            dismissSafely()
                                        } catch (_: Exception) {
                                        }
                                    } else {
                                        R.string.comment_app_not_installed.toastResource()
                                    }
                                } else {
                                    R.string.comment_app_not_installed.toastResource()
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * A missing key falls back to an empty query and the hot type. These are the same two keys
     * onSaveInstanceState writes.
     */
    private fun readArguments(bundle: Bundle?) {
        hotQuery = bundle?.getString("hotQuery", "") ?: ""
        hotType = bundle?.getString("hotType", "hot") ?: "hot"
    }

    /**
     * Looks up the config entry by hotType. With no entry it requests dismissal and returns,
     * leaving every field at its earlier value, and onCreateView still builds from those values.
     */
    private fun loadMagicConfig() {
        val service = ServiceRegistry.firstOf(MagicConfig::class.java)
        val magic = service.getMagic(hotType)
        if (magic == null) {
            try {
                dismissSafely()

            } catch (e: Exception) {
            }
        }
        if (magic == null) {
            return
        }
        // Config tags replace the built-in groups that onCreateView otherwise uses.
        val tags = magic.tag
        hotList = tags
        // An empty type is treated as hot, so the branch below and onCreateView both pick the hot
        // layout.
        if (hotType.isEmpty()) {
            hotType = "hot"
        }
        // Both branches fill the same fields. The comment branch hides the query, turns on comment
        // mode and uses copy wording for the share button. Any other type sets nothing here.
        when (hotType) {
            "hot" -> {
                titleText = AppHolder.getInstance().getString(
                    R.string.hot_title
                )
                if (FeatureFlagHelper.isDarkMode()) {
                    startColor = "#383838"
                    endColor = "#383838"
                } else {
                    // Config colors win unless they are empty strings, and the fixed fallbacks
                    // cover that case. Dark mode above ignores the config for a single gray.
                    startColor = magic.startColor.takeIf { any -> any.isNotEmpty() } ?: "#ff93a2"
                    endColor = magic.endColor.takeIf { any -> any.isNotEmpty() } ?: "#fe2644"
                }
                showQuery = true
                commentMode = false
                previewTitle = AppHolder.getInstance().getString(
                    R.string.hot_preview_title
                )
                shareText = AppHolder.getInstance().getString(
                    R.string.share_to_xhs
                )
            }

            "comment" -> {
                titleText = AppHolder.getInstance().getString(
                    R.string.comment_title
                )
                if (FeatureFlagHelper.isDarkMode()) {
                    startColor = "#383838"
                    endColor = "#383838"
                } else {
                    startColor = magic.startColor.takeIf { any -> any.isNotEmpty() } ?: "#f6b89f"
                    endColor = magic.endColor.takeIf { any -> any.isNotEmpty() } ?: "#ed703e"
                }
                showQuery = false
                commentMode = true
                previewTitle = AppHolder.getInstance().getString(
                    R.string.comment_preview_title
                )
                shareText = AppHolder.getInstance().getString(
                    R.string.comment_btn_copy
                )
            }
        }
    }

    /**
     * The window spans the full width and 80 percent of the display height. For example, a 2400 px
     * display gives a 1920 px tall window, anchored to the bottom edge.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 宽度铺满，高度为屏幕高度的 80%
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, (Resources.getSystem().displayMetrics.heightPixels * 0.8f).toInt()
            )

            // 停靠在屏幕底部
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Only the query and type are saved. Everything else is rebuilt from the config in onCreate,
     * so the tag selections, picked image and generated preview are not kept across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("hotQuery", hotQuery)
        outState.putString("hotType", hotType)
    }
}

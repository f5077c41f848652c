/*
 * Each call turns a single-argument callback into a concrete UI action, and the kind fixed at
 * construction selects one branch. Every branch casts target to the object it drives and casts p0
 * to the value it expects. That object may be a fragment, an adapter item, a view model or a set
 * of ids, and the branch then updates its views, view model or navigation. The only shared state
 * is the two constructor fields, so one instance always runs the same branch. parseBackground
 * serves only the creation-grid branch, turning CSS-like background strings into rounded
 * drawables.
 */
package cn.pelrodor.ai.account.impl

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import appconfig.AccountInfoService
import app.binding.MainFragmentBinding
import app.web.bridge.JsCallResult
import functions.Callback1
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment
import cn.pelrodor.ai.account.impl.notification.ui.NotificationListFragment
import cn.pelrodor.ai.account.impl.profile.ui.SettingActivity
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment
import cn.pelrodor.ai.content.impl.MyContentContainerFragment
import cn.pelrodor.ai.home.api.model.SearchMode
import cn.pelrodor.ai.home.api.model.fromSearchModeName
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.binder.QuickToolsItemBinder
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContext
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.notebook.impl.data.model.CreationQuotaInfo
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.ColorParser
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationClickListener
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioIconMap
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel
import cn.pelrodor.ai.web.impl.ui.AnswerDialogFragment
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import cn.pelrodor.ai.web.impl.ui.WebPageFragment
import com.google.gson.JsonObject
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import com.swmansion.rnscreens.ScreenStackFragment
import content.databinding.ContentContainerBinding
import app.databinding.NotificationCenterBinding
import fragment.FragmentProvider
import app.home.mode.ModeManager
import kotlin.jvm.internal.Ref
import web.bridge.WebNavigator
import app.databinding2.CreationsBinding
import app.databinding2.FragmentCreateLongVideoReportBinding
import app.databinding2.ReportFragmentBinding
import account.notification.ui.NotificationCommentAdapter
import app.registry.ServiceRegistry
import spaces.adapter.FileSelectorAdapter
import spaces.adapter.FolderSelectorAdapter

/**
 * Routes a one-argument callback to the handler chosen by kind, and target is what that branch
 * casts to. A kind paired with the wrong target or argument type throws ClassCastException. Kinds
 * 7, 12 and 23 return a Boolean and kind 24 returns a SpannableString. All others return Unit.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Callback1<Any?, Any?> {
    /**
     * The when is the return expression, so each branch's last expression is the result. Kind 6
     * can also leave early with Unit when the selected tab has no name view, and kinds without a
     * branch return Unit.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // The Int is unboxed on the cast, so a null or non-Int argument throws before the
            // handler runs.
            0 -> {
                (target as CallbackHandler).invoke(p0 as Int)
                Unit
            }
            1 -> {
                // The integer becomes a failed JsCallResult whose code is its decimal text, for
                // example 404 gives success false with code "404".
                val code = (p0 as Int).toString()
                (target as Callback1<JsCallResult, Any?>).invoke(JsCallResult(success = false, code = code))
                Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val counts = p0 as Map<NotificationTab, Int>
                // The map holds an unread count per notification tab, and each entry drives
                // exactly one red-dot badge on the center fragment's binding.
                counts.forEach { (tab, count) ->
                    val fragment = target as NotificationCenterFragment
                    // All four tabs follow the same rule: a count above zero shows the badge with
                    // the number, for example 3 shows "3". Zero or a negative count hides it,
                    // though its text is still written.
                    when (tab) {
                        NotificationTab.Like -> {
                            val binding = fragment.binding as NotificationCenterBinding
                            binding.likeRedDot.apply {
                                visibility = if (count > 0) View.VISIBLE else View.GONE
                                text = count.toString()
                            }
                        }
                        NotificationTab.Comment -> {
                            val binding = fragment.binding as NotificationCenterBinding
                            binding.commentRedDot.apply {
                                visibility = if (count > 0) View.VISIBLE else View.GONE
                                text = count.toString()
                            }
                        }
                        NotificationTab.Audit -> {
                            val binding = fragment.binding as NotificationCenterBinding
                            binding.reviewRedDot.apply {
                                visibility = if (count > 0) View.VISIBLE else View.GONE
                                text = count.toString()
                            }
                        }
                        NotificationTab.System -> {
                            val binding = fragment.binding as NotificationCenterBinding
                            binding.remindRedDot.apply {
                                visibility = if (count > 0) View.VISIBLE else View.GONE
                                text = count.toString()
                            }
                        }
                    }
                }
                Unit
            }
            3 -> {
                // The comment item is marked as read before navigation, so it is marked even when
                // the page cannot be opened below.
                val item = p0 as NotificationCommentAdapter.NotificationCommentItem
                NotificationListFragment.markAsReadAndNotify(NotificationTab.Comment, item)
                val fragment = target as NotificationListFragment
                val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                val userId = webNavigator.getUserId()
                // A missing extra gives empty ids, so the path is still built, for example
                // "u1/community/?commentId=&scrollToComment".
                val contentId = item.bean.extra?.contentId ?: ""
                val commentId = item.bean.extra?.commentId ?: ""
                // With userId "u1", contentId "c7" and commentId "m2" the path is
                // "u1/community/c7?commentId=m2&scrollToComment".
                val path = "$userId/community/$contentId?commentId=$commentId&scrollToComment"
                val context = fragment.context
                // A fragment that is no longer attached has no context, and then nothing opens.
                if (context != null) {
                    // The page opens with top padding and swipe-to-exit both turned off through
                    // the extras bundle.
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(context, path, "", false, bundleOf("hasPaddingTop" to false, "enableSwipeExit" to false), true)
                }
                Unit
            }
            4 -> {
                val loginData = p0 as LoginData?
                val fragment = target as UserProfileFragment
                // The settings screen needs the hosting activity, which is null once the fragment
                // is detached, and in that case the call does nothing.
                val activity = fragment.activity
                if (activity != null) {
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                }
                Unit
            }
            5 -> {
                val isSuccess = p0 as Boolean
                val fragment = target as CommunityPublishTaskFragment
                // Only a successful publish refreshes the shared view model, and a failure leaves
                // the list as it is.
                if (isSuccess) {
                    fragment.getSharedViewModel().refresh(false)
                }
                Unit
            }
            6 -> {
                val selectedTab = p0 as MyContentContainerFragment.TabItem?
                val fragment = target as MyContentContainerFragment
                // The selected tab is matched by name. A null tab or an unknown name yields -1,
                // which falls back to the first page.
                var selectIndex = fragment.pagerAdapter.items.indexOfFirst { it.name == selectedTab?.name }
                if (selectIndex < 0) {
                    selectIndex = 0
                }
                val binding = fragment.binding as ContentContainerBinding
                binding.viewPager.currentItem = selectIndex
                val tabLayout = binding.tabLayout
                // Every tab is first reset to the normal style and then the selected one is
                // restyled, so the reset has to run first or the old selection would keep its bold
                // look.
                for (i in 0 until tabLayout.getTabCount()) {
                    val tab = tabLayout.getTabAt(i)
                    val customView = tab?.customView
                    if (customView != null) {
                        val tabNameTv = customView.findViewById<TextView>(cn.pelrodor.ai.content.impl.R.id.tabNameTv)
                        if (tabNameTv != null) {
                            tabNameTv.setTypeface(null, Typeface.NORMAL)
                            // Tab i takes its label from the i-th default category of the shared
                            // view model, so the labels follow that list's order.
                            val tabItem = fragment.getSharedViewModel().getDefaultCategories()[i]
                            tabNameTv.text = tabItem.name
                            tabNameTv.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.light_7))
                            val textSize = AndroidUtils.getDimenPx(cn.pelrodor.ai.common.util.R.dimen.T15).toFloat()
                            tabNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        }
                    }
                }
                // The selected tab gets a bold face and the larger T17 size.
                val tab = tabLayout.getTabAt(selectIndex)
                val customView = tab?.customView
                if (customView != null) {
                    val tabNameTv2 = customView.findViewById<TextView>(cn.pelrodor.ai.content.impl.R.id.tabNameTv)
                    // Leaving here skips the filter-visibility step below, so the filter controls
                    // keep their previous state.
                    if (tabNameTv2 == null) {
                        return Unit
                    }
                    tabNameTv2.setTypeface(null, Typeface.BOLD)
                    val textSize2 = AndroidUtils.getDimenPx(cn.pelrodor.ai.common.util.R.dimen.T17).toFloat()
                    tabNameTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2)
                    tabNameTv2.setTextColor(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.light_9))
                    // Both calls set the same property, so the fixed hex color set last is the one
                    // shown.
                    tabNameTv2.setTextColor(Color.parseColor("#19213D"))
                }
                // The filter button and its label appear only on the first page. Both views may be
                // absent from the binding, hence the null-safe calls.
                if (selectIndex == 0) {
                    binding.filterButton?.visibility = View.VISIBLE
                    binding.tvFilter?.visibility = View.VISIBLE
                } else {
                    binding.filterButton?.visibility = View.GONE
                    binding.tvFilter?.visibility = View.GONE
                }
                Unit
            }
            7 -> {
                // Two Unique objects count as equal when their ids match, which gives the Boolean
                // result.
                val other = p0 as Unique
                val fragment = target as Unique
                other.id == fragment.id
            }
            9 -> {
                val json = p0 as JsonObject
                val fragment = target as ManusFileTypeController
                // outputFormat is added only when a file type is selected, and otherwise the JSON
                // object is left unchanged.
                val fragmentType = fragment.selectedType
                if (fragmentType != null) {
                    json.addProperty("outputFormat", fragmentType.key)
                }
                Unit
            }
            10 -> {
                val item = p0 as QuickToolsItemBinder.Item
                val quickToolsContext = target as QuickToolsContext
                // The handler is looked up by the item's runtime class. With no registered handler
                // nothing runs, but the input bar is still shown when the host is MainFragment.
                val handler = quickToolsContext.quickToolClickEvents.get(item::class.java)
                handler?.invoke(item)
                val fragment = quickToolsContext.fragment
                if (fragment is MainFragment) {
                    fragment.showInputBar()
                }
                Unit
            }
            11 -> {
                val loginData = p0 as LoginData?
                val containerFragment = ServiceRegistry.firstOf(FragmentProvider::class.java)
                // The container provider from the service registry is given the knowledge-base
                // fragment's context, and requireContext throws if the fragment is detached.
                val context = (target as KnowledgeBaseFragment).requireContext()
                containerFragment.attachContext(context)
                Unit
            }
            12 -> {
                // The result is true when the source's contentId is in the set. The set admits
                // null, so a null contentId matches only if null was added.
                val item = p0 as SourceItemBean
                @Suppress("UNCHECKED_CAST")
                val selectedIds = target as Set<String?>
                selectedIds.contains(item.contentId)
            }
            13 -> {
                val newCollectionId = p0 as String?
                val fragment = target as SourcesTabFragment
                // A non-null id only gates the reload, which loads the fragment's current
                // collectionId. A null id shows a fixed toast instead.
                if (newCollectionId != null) {
                    fragment.viewModel.loadSources(fragment.collectionId)
                } else {
                    ToastUtils.showToastText("创建失败，请重试")
                }
                Unit
            }
            14 -> {
                // Quota data may be null, and then no card is disabled.
                val quotaInfo = p0 as CreationQuotaInfo?
                val quotaList = quotaInfo?.quotaDetailList
                val fragment = target as StudioTabFragment
                val container = (fragment.binding as CreationsBinding).creationGrid
                // Running shake animators are cancelled and dropped before the grid is rebuilt.
                // Infinite animators would otherwise keep running on removed views, and the list
                // would keep growing.
                fragment.animators.forEach { it.cancel() }
                fragment.animators.clear()
                container.removeAllViews()
                // With no creation options the grid is left empty after clearing.
                if (!fragment.creationOptions.isEmpty()) {
                    val context = fragment.resources.displayMetrics
                    // The gap is 10dp in pixels, for example 30px at density 3, and each side of a
                    // pair of cards takes half of it (15px).
                    val margin = (10 * context.density).toInt()
                    // Options are laid out two per row, so five options give rows of 2, 2 and 1.
                    for (rowList in fragment.creationOptions.chunked(2)) {
                        val row = LinearLayout(fragment.requireContext()).apply {
                            orientation = LinearLayout.HORIZONTAL
                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                bottomMargin = margin
                            }
                        }
                        rowList.forEachIndexed { index, option ->
                            val cardView = LayoutInflater.from(fragment.requireContext()).inflate(cn.pelrodor.ai.notebook.impl.R.layout.nb_item_creation_card, row, false)
                            // A card's quota is the entry whose type code matches the option. If
                            // nothing matches, the card stays enabled.
                            val quota = quotaList?.find { it.quotaTypeCode == option.quotaTypeCode() }
                            // A card is disabled only when its remaining quota is known and at
                            // most zero, for example 0 disables it and 1 does not.
                            val isDisabled = quota?.remainingQuota?.let { it <= 0 } ?: false
                            // A disabled card ignores its configured background and gets a plain
                            // rounded fill.
                            if (isDisabled) {
                                val disabledDrawable = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    cornerRadius = 12 * fragment.resources.displayMetrics.density
                                    setColor(-460552)
                                }
                                cardView.background = disabledDrawable
                            } else {
                                // The corner radius is 12dp. A background that parseBackground
                                // cannot read falls back to the same plain fill used for disabled
                                // cards.
                                val drawable = parseBackground(option.background, 12 * fragment.resources.displayMetrics.density)
                                if (drawable == null) {
                                    val fallbackDrawable = GradientDrawable().apply {
                                        shape = GradientDrawable.RECTANGLE
                                        cornerRadius = 12 * fragment.resources.displayMetrics.density
                                        setColor(-460552)
                                    }
                                    cardView.background = fallbackDrawable
                                } else {
                                    cardView.background = drawable
                                }
                            }
                            val iconView = cardView.findViewById<ImageView>(cn.pelrodor.ai.notebook.impl.R.id.creationIcon)
                            val icon = option.icon
                            // The icon is resolved through StudioIconMap. An empty, missing or
                            // unmapped icon hides the image and logs a warning with the option's
                            // icon and type.
                            val drawableResId = if (icon != null && icon.isNotEmpty()) {
                                StudioIconMap.iconMap[icon]
                            } else {
                                null
                            }
                            if (drawableResId != null) {
                                iconView.setImageResource(drawableResId)
                                iconView.visibility = View.VISIBLE
                            } else {
                                iconView.visibility = View.GONE
                                Log.w("StudioTabFragment", "No drawable mapped for icon codepoint='${option.icon}' (type=${option.type})")
                            }
                            val typeNameView = cardView.findViewById<TextView>(cn.pelrodor.ai.notebook.impl.R.id.creationTypeName)
                            typeNameView.text = option.label
                            // Disabled cards also dim their title color.
                            if (isDisabled) {
                                typeNameView.setTextColor(fragment.requireContext().getColor(cn.pelrodor.ai.notebook.impl.R.color.nb_ink_3))
                            }
                            val badgeView = cardView.findViewById<TextView>(cn.pelrodor.ai.notebook.impl.R.id.creationBadge)
                            val badge = option.badge
                            // The badge is shown only for non-empty text. A disabled card uses a
                            // fixed grey. Otherwise the badgeBackground string is parsed with a
                            // default hex when absent, and a fixed color is used when parsing
                            // fails.
                            if (badge != null && badge.isNotEmpty()) {
                                badgeView.visibility = View.VISIBLE
                                badgeView.text = option.badge
                                val density = fragment.resources.displayMetrics.density
                                val badgeColor = if (isDisabled) -4144960 else (ColorParser.parseColor(option.badgeBackground ?: "#7C6CFF") ?: -8622849)
                                val radius = density * 6.0f
                                val badgeDrawable = GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    // cornerRadii takes x/y pairs for top-left, top-right,
                                    // bottom-right and bottom-left, so only the top-right and
                                    // bottom-left corners are rounded.
                                    cornerRadii = floatArrayOf(0f, 0f, radius, radius, 0f, 0f, radius, radius)
                                    setColor(badgeColor)
                                }
                                badgeView.background = badgeDrawable
                            } else {
                                badgeView.visibility = View.GONE
                            }
                            // Only enabled cards whose effects include "icon-shake" animate, and
                            // each animator is kept so the next rebuild can cancel it.
                            if (!isDisabled && option.effects?.contains("icon-shake") == true) {
                                // The icon rotates from -10 to 10 and back to -10 degrees over
                                // 800ms, with linear timing, repeating forever.
                                val shakeAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION, -10f, 10f, -10f).apply {
                                    duration = 800
                                    interpolator = LinearInterpolator()
                                    repeatCount = ObjectAnimator.INFINITE
                                    start()
                                }
                                fragment.animators.add(shakeAnimator)
                            }
                            // The listener receives the disabled flag together with the fragment
                            // and option.
                            cardView.setOnClickListener(CreationClickListener(isDisabled, fragment, option))
                            // Width 0 with weight 1 and WRAP_CONTENT height (-2) give each card an
                            // equal share of the row.
                            val layoutParams = LinearLayout.LayoutParams(0, -2, 1.0f).apply {
                                // In a full pair the first card takes half the gap as its end
                                // margin and the second takes half as its start margin, so they
                                // sit one full gap apart.
                                if (index == 0 && rowList.size == 2) {
                                    marginEnd = margin / 2
                                } else if (index == 1) {
                                    marginStart = margin / 2
                                }
                            }
                            cardView.layoutParams = layoutParams
                            row.addView(cardView)
                        }
                        if (rowList.size == 1) {
                            // Pad a single-card row so the card keeps half the width
                            val spacer = View(fragment.requireContext()).apply {
                                // The spacer has no size and weight 1, so it claims the empty half
                                // of the row. Its start margin matches the card's end margin,
                                // keeping the gap the same as in full rows.
                                val layoutParams = LinearLayout.LayoutParams(0, 0, 1.0f).apply {
                                    marginStart = margin / 2
                                }
                                this.layoutParams = layoutParams
                            }
                            row.addView(spacer)
                            (row.getChildAt(0).layoutParams as LinearLayout.LayoutParams).marginEnd = margin / 2
                        }
                        container.addView(row)
                    }
                }
                Unit
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = p0 as List<SourceItemBean>?
                val fragment = target as CreateHappyHorseFragment
                // A null list is stored as an empty list.
                fragment.sources = sources ?: emptyList()
                // Every source is preselected only while nothing is selected yet, so a later
                // reload keeps the user's current choice.
                if (fragment.selectedSources.isEmpty()) {
                    val sourceList = fragment.sources
                    val selectedIds = ArrayList<String>(sourceList.size)
                    for (source in sourceList) {
                        selectedIds.add(source.contentId ?: "")
                    }
                    fragment.selectedSources = sourceList
                }
                // The count display is refreshed on both paths.
                fragment.updateSourceCount()
                Unit
            }
            16 -> {
                val taskId = p0 as String?
                val fragment = target as CreateLongVideoReportFragment
                // A non-empty task id means the submission was accepted: a success toast is shown
                // and the activity closes. Otherwise the submit button is enabled again so the
                // user can retry.
                if (taskId != null && taskId.isNotEmpty()) {
                    val remainingDays = fragment.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_success)
                    ToastUtils.showToastMessage(remainingDays)
                    fragment.activity?.finish()
                } else {
                    (fragment.binding as FragmentCreateLongVideoReportBinding).submitButton.isEnabled = true
                    // The failure toast uses a string resource, while the success path formats its
                    // text first and shows it as a message.
                    ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                }
                Unit
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val sourceList = p0 as List<SourceItemBean>
                // The new list replaces the whole selection before the count is refreshed.
                val selectedIds = ArrayList<String>(sourceList.size)
                for (source in sourceList) {
                    selectedIds.add(source.contentId ?: "")
                }
                val fragment = target as CreatePodcastFragment
                fragment.selectedSources = sourceList
                fragment.updateSourceCount()
                Unit
            }
            18 -> {
                val taskId = p0 as String?
                val fragment = target as CreateReportFragment
                // This mirrors the long-video branch: success shows the toast and closes the
                // activity, while failure re-enables btnSubmit and shows the failure toast.
                if (taskId != null && taskId.isNotEmpty()) {
                    val remainingDays = fragment.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_success)
                    ToastUtils.showToastMessage(remainingDays)
                    fragment.activity?.finish()
                } else {
                    (fragment.binding as ReportFragmentBinding).btnSubmit.isEnabled = true
                    ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                }
                Unit
            }
            19 -> {
                val sourceLanguage = p0 as String
                val fragment = target as CreateTranslationFragment
                // The label refresh reads the field, so the field has to be set first.
                fragment.sourceLanguage = sourceLanguage
                fragment.updateLanguageLabels()
                Unit
            }
            20 -> {
                val channelId = p0 as String
                val fragment = target as ShareDialogFragment
                // The channel id is passed through unchanged.
                fragment.onShareChannelClick(channelId)
                Unit
            }
            21 -> {
                val result = p0 as JsCallResult?
                val fragment = target as SpaceAnswerFragment
                // Icons are hidden whatever the result, including when it is null.
                fragment.hideIcons()
                Unit
            }
            22 -> {
                val item = p0 as FileSelectorAdapter.FileSelectorItem
                val fragment = target as SpacesSelectorListFragment
                // The shared view model adds the file if it is absent and removes it if it is
                // present.
                fragment.getSharedViewModel().toggleFileSelection(item)
                Unit
            }
            23 -> {
                val file = p0 as SpaceFileBean
                // The result is true when the file belongs to the item's space, that is, when its
                // collectionId equals the item's spaceId.
                val spaceId = file.collectionId
                val fragment = target as FolderSelectorAdapter.FolderSelectorItem
                spaceId == fragment.spaceId
            }
            24 -> {
                val selectedSet = p0 as Set<*>
                val viewModel = target as SpacesViewModel
                // The count is formatted into the selection message and then located again so that
                // only the digits are highlighted.
                val count = selectedSet.size
                val countString = count.toString()
                val message = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_select_file_count, countString)
                val spannable = SpannableString(message)
                // The first occurrence is used, so if the template text already held the same
                // digits earlier, that earlier spot would get the highlight. With no match the
                // index is -1 and no span is set.
                val index = spannable.indexOf(countString, 0, false)
                // The span reuses the view model's highlightSpan object and covers only the
                // digits, for example "12" highlights two characters.
                if (index >= 0 && index + countString.length <= spannable.length) {
                    val horizontalPadding = viewModel.highlightSpan
                    spannable.setSpan(horizontalPadding, index, index + countString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                spannable
            }
            25 -> {
                // A null root leaves every view field below set to null.
                val rootView = p0 as View?
                val selectionView = rootView?.findViewById<View>(cn.pelrodor.ai.common.util.R.id.root_option)
                val fragment = target as DocPreviewFragment
                fragment.selectionView = selectionView
                val webviewContainerView = rootView?.findViewById<View>(cn.pelrodor.ai.common.util.R.id.cv_webview_container)
                // The bottom container starts hidden, and its reference is kept on the fragment so
                // it can be shown later.
                webviewContainerView?.setVisibility(View.GONE)
                fragment.bottomView = webviewContainerView
                fragment.contentContainer = rootView?.findViewById<FrameLayout>(cn.pelrodor.ai.common.util.R.id.webview_container)
                // The fragment itself handles clicks on the analysis, translate and copy options.
                rootView?.findViewById<View>(cn.pelrodor.ai.common.util.R.id.tv_doc_analysis)?.setOnClickListener(fragment)
                rootView?.findViewById<View>(cn.pelrodor.ai.common.util.R.id.tv_doc_translate)?.setOnClickListener(fragment)
                rootView?.findViewById<View>(cn.pelrodor.ai.common.util.R.id.tv_doc_copy)?.setOnClickListener(fragment)
                // The hidden answer-card page is set up only when the fragment has a child
                // fragment manager.
                val fragmentManager = fragment.childFragmentManagerOrNull
                if (fragmentManager != null) {
                    val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                    val userId = ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()
                    // Drop a trailing slash before appending the card path
                    val path = if (userId.last() == '/') userId.dropLast(1) else userId
                    // With userId "u1/" the trailing slash is dropped, giving "u1/answersCard",
                    // and "u1" gives the same result.
                    val fragmentPath = "$path/answersCard"
                    val webFragment = webNavigator.createFragment(fragmentPath)
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(cn.pelrodor.ai.common.util.R.id.hidden_web_container, webFragment, null)
                    // commitAllowingStateLoss keeps the commit from throwing when the host's state
                    // has already been saved.
                    transaction.commitAllowingStateLoss()
                    if (webFragment is WebPageFragment) {
                        // The WebView reaches the fragment later through this callback, so
                        // jsWebView stays unset until the page reports ready.
                        webFragment.setOnWebViewReady Callback1@{ webView ->
                            fragment.jsWebView = webView
                            return@Callback1 Unit
                        }
                    }
                    // hostFragment is stored whether or not the created fragment is a
                    // WebPageFragment.
                    fragment.hostFragment = webFragment
                }
                Unit
            }
            26 -> {
                val sessionId = p0 as String
                val fragment = target as AnswerDialogFragment
                // The first non-empty session id is kept, and later ids are ignored while one is
                // set.
                if (fragment.spaceSessionId.isEmpty() && sessionId.length > 0) {
                    fragment.spaceSessionId = sessionId
                }
                Unit
            }
            else -> Unit
        }
    }

    /**
     * This returns a rounded drawable for either a plain color or a linear-gradient(...) value. It
     * returns null for blank input, an unparsable plain color, an argument list with fewer than
     * two parts, or fewer than two readable colors.
     */
    private fun parseBackground(background: String?, radius: Float): GradientDrawable? {
        if (background == null || background.isBlank()) {
            return null
        }
        // Surrounding whitespace is trimmed, and the gradient prefix is matched without regard to
        // case.
        val value = background.trim()
        if (!value.startsWith("linear-gradient", true)) {
            val color = ColorParser.parseColor(value) ?: return null
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = radius
                setColor(color)
            }
        }
        // The text between the first "(" and the last ")" is kept. For example
        // "linear-gradient(90deg, #fff 0%, #000 100%)" gives "90deg, #fff 0%, #000 100%". A
        // missing parenthesis gives an empty string, which returns null.
        val arguments = value.substringAfter("(", "").substringBeforeLast(")", "")
        if (arguments.isBlank()) {
            return null
        }
        // Split on top-level commas only, so nested color functions stay whole
        val parts = ArrayList<String>()
        val current = StringBuilder()
        // Depth counts open parentheses, so a comma inside a nested function stays part of the
        // current piece.
        var depth = 0
        for (ch in arguments) {
            if (ch == '(') {
                depth++
                current.append(ch)
            } else if (ch == ')') {
                depth--
                current.append(ch)
            } else if (ch == ',' && depth == 0) {
                parts.add(current.toString())
                current.setLength(0)
            } else {
                current.append(ch)
            }
        }
        // The text after the last top-level comma becomes the final part.
        if (current.length > 0) {
            parts.add(current.toString())
        }
        // The first part is always taken as the direction slot, so at least one more part is
        // needed before any color can be read.
        if (parts.size < 2) {
            return null
        }
        // The angle is the first "<number>deg" in the first part, for example "135deg" gives 135.
        // Any other first part, such as "to right", falls back to 90.
        val angle = Regex("(-?\\d+(?:\\.\\d+)?)\\s*deg").find(parts[0])?.groupValues?.get(1)?.toFloatOrNull() ?: 90.0f
        val colors = ArrayList<Int>()
        for (part in parts.drop(1)) {
            // Only the first whitespace-separated token of each stop is parsed, so "#fff 0%"
            // yields "#fff". Stops that fail to parse are skipped.
            val token = Regex("\\s+").split(part.trim()).firstOrNull()
            val color = if (token == null) null else ColorParser.parseColor(token)
            if (color != null) {
                colors.add(color)
            }
        }
        // A gradient needs at least two readable colors, and otherwise the caller's plain fallback
        // is used.
        if (colors.size < 2) {
            return null
        }
        // Map the CSS angle onto the nearest of the eight drawable orientations
        val normalized = (angle % 360.0f + 360.0f) % 360.0f
        // Each orientation covers 45 degrees centred on a multiple of 45. Below 22.5 or from 337.5
        // up gives BOTTOM_TOP, 90 gives LEFT_RIGHT, 135 gives TL_BR and 315 gives BR_TL.
        val orientation = if (!(normalized < 22.5f) && !(normalized >= 337.5f)) {
            when {
                normalized < 67.5f -> GradientDrawable.Orientation.BL_TR
                normalized < 112.5f -> GradientDrawable.Orientation.LEFT_RIGHT
                normalized < 157.5f -> GradientDrawable.Orientation.TL_BR
                normalized < 202.5f -> GradientDrawable.Orientation.TOP_BOTTOM
                normalized < 247.5f -> GradientDrawable.Orientation.TR_BL
                normalized < 292.5f -> GradientDrawable.Orientation.RIGHT_LEFT
                else -> GradientDrawable.Orientation.BR_TL
            }
        } else {
            GradientDrawable.Orientation.BOTTOM_TOP
        }
        // The parsed colors are passed in order, and GradientDrawable spaces them evenly, ignoring
        // the stop positions.
        return GradientDrawable(orientation, colors.toIntArray()).apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
        }
    }
}

/*
 * Routes callbacks from many screens through one Callback1 implementation. Each instance pairs a
 * target with an integer kind, and invoke casts the target and the argument to the types that kind
 * expects and runs that kind's handling. The handling covers sending a login result to a web page,
 * one-key login, notification and community navigation, list empty states, quick tools, the
 * knowledge base briefing, studio and quiz creation, space file selection and search history. Many
 * branches look up services through ServiceRegistry.firstOf or post on the default EventBus. A
 * target must be created with the kind that matches its type, or the cast in that branch fails.
 */
package cn.pelrodor.ai.account.impl.login

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Range
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import appconfig.AccountInfoService
import app.attachment.ui.FileAttachmentPicker
import account.LoginContextProvider
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginFragment
import cn.pelrodor.ai.account.impl.notification.ui.NotificationListFragment
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.impl.videocall.VideoCallViewModel
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.getDimenPx
import cn.pelrodor.ai.common.util.getStringFormatted
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setInvisible
import cn.pelrodor.ai.common.util.setMargins
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.withActivity
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryTab
import cn.pelrodor.ai.community.impl.bean.CommunityMyReportBean
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment
import cn.pelrodor.ai.content.impl.MultiActionClickListener
import cn.pelrodor.ai.content.impl.MyContentListFragment
import cn.pelrodor.ai.home.impl.ui.binder.QuickToolsItemBinder
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContext
import cn.pelrodor.ai.home.impl.ui.quicktools.ToolInvokeAction
import cn.pelrodor.ai.home.impl.ui.quicktools.TranslateQuickTool
import cn.pelrodor.ai.knowledgebase.impl.R
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseViewModel
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateQuizFragment
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel
import com.google.android.material.tabs.TabLayout
import com.mrousavy.camera.core.types.CameraDeviceFormat
import com.swmansion.rnscreens.ScreenStack
import com.swmansion.rnscreens.ScreenStackFragmentWrapper
import app.community.list.CategoryTabAdapter.CategoryTabItem
import app.community.list.CommunityArticleAdapter.ArticleItem
import app.community.list.TaskItemAdapter.TaskItem
import community.DocKey
import org.greenrobot.eventbus.EventBus
import event.LoginSuccessEvent
import functions.Callback1
import functions.NoArgFunction
import app.web.bridge.JsCallResult
import account.notification.ui.NotificationCommentAdapter
import app.ui.widget.OptionModel
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import app.scan.launcher.ScanLauncher
import spaces.adapter.FileSelectorAdapter.FileSelectorItem
import spaces.adapter.FolderSelectorAdapter.FolderSelectorItem
import spaces.adapter.LoadMoreAdapter.LoadMoreItem
import app.event.SpaceDeletedEvent
import app.task.MultiSwitchTask
import app.core.AppHolder
import web.bridge.WebNavigator
import cn.pelrodor.ai.account.impl.ActionCallback
import content.databinding.ContentListBinding
import app.databinding2.CreateInfographicBinding

/** Single callback that runs one of several handlers, chosen by [kind], against [target]. */
class CallbackDispatcher(@JvmField val target : Any, @JvmField val kind : Int) : Callback1<Any?, Any?> {
    /**
     * Each kind expects a specific type of target and p1. A mismatch throws a ClassCastException.
     * Only kinds 5, 10 and 21 return a value of their own.
     */
    override fun invoke(p1: Any?): Any? {
        // The branch is picked only by kind. Branches that don't return fall through to the final
        // return of Unit.
        when (kind) {
            0 -> {
                // The argument is an error code, turned into the string message of a failed
                // JsCallResult below.
                val errorCode = p1 as Int
                val webAppNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                // The failure result is serialized to JSON and parsed back into a JSON object,
                // because sendJsEvent takes that object form.
                val failureJson = JsonUtils.parseJsonObject(JsonUtils.toJson(
                    JsCallResult.failure(
                        1,
                        null,
                        errorCode.toString()
                    )
                ))
                val handler = target as StartLoginJsbHandler
                // The failure goes to the web page as the "iFlowLogin" event, with an
                // ActionCallback of kind 2 built around the same StartLoginJsbHandler.
                webAppNavigator.sendJsEvent("iFlowLogin", failureJson, ActionCallback(handler, 2), false)
            }

            1 -> {
                val data = p1 as Bundle
                // Both values come from the result Bundle. A missing key yields null, which fails
                // the check below just as an empty string does.
                val loginToken = data.getString("loginToken")
                val loginUid = data.getString("loginUid")
                val fragment = target as OneKeyLoginFragment
                // Login finishes only when both the token and the uid are non-empty. Otherwise the
                // fragment is told its login page is ready, so the user can log in another way.
                if (!loginToken.isNullOrEmpty() && !loginUid.isNullOrEmpty()) {
                    val loginData = LoginData(loginToken, loginUid)
                    // The login data is saved through AccountApi before the fragment finishes, so
                    // it is already stored when the fragment hands it on.
                    ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(loginData)
                    fragment.finishWithLoginData(loginData)
                } else {
                    fragment.onLoginPageReady()
                }
            }

            2 -> {
                val item = p1 as NotificationCommentAdapter.NotificationCommentItem
                // This is the web base URL, despite the variable name.
                val uid = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()
                val extra = item.bean.extra
                // A missing extra, or a missing id, becomes an empty path or query part rather
                // than null.
                val articleId = extra?.contentId ?: ""
                val commentId = extra?.commentId ?: ""
                // With base URL B, contentId 7 and commentId 9, this gives
                // "B/community/7?commentId=9&scrollToComment". With no extra it gives
                // "B/community/?commentId=&scrollToComment".
                val fullUrl = "$uid/community/$articleId?commentId=$commentId&scrollToComment"
                val context = (target as NotificationListFragment).context
                // A fragment that is detached has no context, and then the tap is ignored.
                if (context != null) {
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        context,
                        fullUrl,
                        "",
                        false,
                        extras = bundleOf(
                            "hasPaddingTop" to false,
                            "enableSwipeExit" to false
                        ),
                        true
                    )
                }
            }

            3 -> {
                target as MessageNotificationFragment
                // The Boolean argument is handed to the fragment's debouncer under the key 2.
                target.debouncer.update(2, p1 as Boolean)
            }

            4 -> {
                p1 as LoginData?
                val scanLauncher = ServiceRegistry.firstOf(ScanLauncher::class.java)
                // requireActivity throws if the profile fragment is not attached when this runs.
                scanLauncher.onDismissScan((target as UserProfileFragment).requireActivity())

            }

            5 -> {
                p1 as Int?
                val maxRetryCount = (target as VideoCallViewModel).maxRetryCount
                // Builds the retry label from the current attempt and the view model's limit, for
                // example "尝试链接次数: 2/5". A null attempt prints as "null".
                return "尝试链接次数: $p1/$maxRetryCount"
            }

            6 -> {
                p1 as ArticleItem
                target as CommunityCategoryFragment
                // Without an attached activity, the application instance is used as the context.
                // The article opens scrolled to its comments.
                target.openArticle(target.activity ?: AppHolder.getInstance() as FlowApplication, p1.docId, scrollToComment = true)
            }

            7 -> {
                // Only the labels of the configured categories are kept. They are matched below
                // against each tab's displayName.
                val tabs = (p1 as AccountInfoService).categories().map { it.label }
                val communityTabs = listOf(
                    CommunityCategoryTab.technology,
                    CommunityCategoryTab.entertainment,
                    CommunityCategoryTab.sports,
                    CommunityCategoryTab.digital,
                    CommunityCategoryTab.gaming,
                    CommunityCategoryTab.opinion,
                    CommunityCategoryTab.scholar
                )
                // The filter keeps the fixed order of the list above, not the order of the
                // categories. If the labels match sports and technology in either order, the tabs
                // become technology, then sports. Labels that match no tab are dropped, and no
                // categories give no tabs.
                val allowedTabs = communityTabs.filter { it.displayName in tabs }
                val items = allowedTabs.map { CategoryTabItem(it) }
                target as CommunityContainerFragment
                // Clearing and then adding replaces the shared tab list entirely, so no earlier
                // tabs remain.
                target.sharedViewModel.categoryTabs.clear()
                target.sharedViewModel.categoryTabs.addAll(allowedTabs)
            }

            8 -> {
                p1 as TaskItem
                // The report may be null, and then the preview gets a null file type.
                val report: CommunityMyReportBean? = p1.report
                target as CommunityPublishTaskFragment
                // The activity is passed only if it is a BaseActivity, otherwise null. A
                // MultiSwitchTask of kind 2 carries the same fragment and item.
                ServiceRegistry.firstOf(DocKey::class.java).openDocumentPreview(
                    target.activity as? BaseActivity,
                    p1.sessionId,
                    p1.manusUrl,
                    p1.title,
                    report?.fileType,
                    target.parentFragmentManager,
                    switchTask = MultiSwitchTask(target, 2, p1)
                )
            }

            9 -> {
                val state = p1 as ListState?

                target as MyContentListFragment
                // Visibility is decided by the shared adapter's item count, not by the ListState
                // argument.
                if (target.getSharedViewModel().adapter.items.isEmpty()) {
                    (target.binding as ContentListBinding).emptyView.let {
                        // The empty view is shown, and its top margin set to the T60 dimension,
                        // only when it isn't already visible, so the margin is applied once each
                        // time it appears.
                        if (it?.rootLayout?.isVisible != true) {
                            it?.rootLayout?.isVisible = true
                            it?.rootLayout?.setMargins(
                                0,
                                cn.pelrodor.ai.common.util.R.dimen.T60.getDimenPx(),
                                0,
                                0
                            )
                        }
                    }
                } else {
                    (target.binding as ContentListBinding).emptyView.let {
                        // With items present, the empty view is hidden only if it was showing. The
                        // list is then made visible.
                        if (it?.rootLayout?.isVisible == true) {
                            it?.rootLayout?.isGone = true
                        }
                    }
                    (target.binding as ContentListBinding).recyclerView.let {
                        if (it?.isVisible != true) {
                            it?.isVisible = true
                        }
                    }
                }
            }

            10 -> {
                p1 as Unique
                // LoginSuccessEvent is posted before any follow-up action runs.
                EventBus.getDefault().post(LoginSuccessEvent())
                target as BaseFragment
                val loginProvider = target as? LoginContextProvider
                // The follow-up runs only when the fragment also implements LoginContextProvider.
                // It is a ToolInvokeAction of kind 1 on the same fragment.
                loginProvider?.doAfterLogin(ToolInvokeAction(target, 1)::invoke)
                // This kind always returns false.
                return false
            }

            11 -> {
                p1 as QuickToolsItemBinder.Item
                target as QuickToolsContext
                target.selectedTool = p1
                // The click handler is looked up by the item's runtime class. The tool is stored
                // as selected before the handler runs.
                val click = target.quickToolClickEvents.get(p1::class.java)
                // A missing handler, or a null result, counts as true. Only an explicit false
                // stops the PostedTask of kind 16 from being posted to the main thread.
                if (click?.invoke(p1) as Boolean? ?: true) {
                    MainThread.mainHandler.post(app.task.PostedTask(target, 16))
                }
            }

            12 -> {
                val item = p1 as OptionModel?
                target as TranslateQuickTool
                // A null option leaves the target language and the output label unchanged. The
                // output is still expanded.
                item?.also {
                    target.targetLang = it.tag
                    target.binding.outputText?.text = it.title
                }
                target.outputExpanded = true
                target.updateOutputState()
                // The player listener is notified with an empty Rect after the output state
                // changes.
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onBoundsChanged(Rect())
            }

            13 -> {
                val data = p1 as KnowledgeBaseViewModel.BriefingData?
                target as KnowledgeBaseFragment
                // Each view is looked up in the fragment's own view, and requireView throws if
                // that view is gone.
                val content = target.requireView().findViewById<View>(R.id.briefingContent)
                val empty = target.requireView().findViewById<View>(R.id.briefingEmpty)
                val unread = target.requireView().findViewById<TextView>(R.id.tvBriefingUnread)
                val arrow = target.requireView().findViewById<View>(R.id.ivBriefingArrow)

                // Non-null data shows the content, the unread count and the arrow. Null shows only
                // the empty view.
                if (data != null) {
                    content.visibility = View.VISIBLE
                    empty.visibility = View.GONE
                    unread.visibility = View.VISIBLE
                    arrow.visibility = View.VISIBLE

                    val unreadText = target.getString(
                        cn.pelrodor.ai.knowledgebase.impl.R.string.kb_briefing_unread,
                        data.unreadCount
                    )
                    val spannable = SpannableStringBuilder(unreadText)
                    val numberText = data.unreadCount.toString()
                    // The highlight goes on the first place the count's digits occur in the
                    // formatted text. For 12 unread, that is the first "12".
                    val startIndex = unreadText.indexOf(numberText)
                    // If the digits are not in the text, the text is shown without a highlight.
                    if (startIndex >= 0) {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#5057F6")),
                            startIndex,
                            startIndex + numberText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    unread.text = spannable

                    val title = target.requireView().findViewById<TextView>(R.id.tvBriefingContentTitle)
                    val subtitle = target.requireView().findViewById<TextView>(R.id.tvBriefingContentSubtitle)
                    title.text = data.title
                    subtitle.text = data.subtitle

                    val container = target.requireView().findViewById<View>(R.id.briefingContainer)
                    // Tapping the container runs a MultiActionClickListener of kind 1 that carries
                    // this briefing data.
                    container.setOnClickListener(
                        MultiActionClickListener(
                            target,
                            1,
                            data
                        )
                    )
                } else {
                    // This reverses the visibility of all four views, so no stale count or arrow
                    // stays on screen.
                    content.visibility = View.GONE
                    empty.visibility = View.VISIBLE
                    unread.visibility = View.GONE
                    arrow.visibility = View.GONE
                }
            }

            14 -> {
                val loginData = p1 as LoginData?
                val tabLayout = target as TabLayout
                // getTabAt returns null when there are no tabs, and then that null is passed to
                // selectTab.
                val firstTab = tabLayout.getTabAt(0)
                tabLayout.selectTab(firstTab, true)
            }

            15 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = p1 as List<Nothing>
                target as StudioTabFragment
                // The selected creations are deleted under the fragment's collection id.
                target.viewModel.deleteCreations(target.collectionId, selected)
            }

            16 -> {
                val url = p1 as String?
                target as CreateInfographicFragment
                // A null or empty URL means the submit failed. The button is enabled again so the
                // user can retry.
                if (url.isNullOrEmpty()) {
                    (target.binding as CreateInfographicBinding).btnSubmit.isEnabled = true
                    ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                } else {
                    val message = target.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_success)
                    ToastUtils.showToastMessage(message)
                    // On success, the success text is shown before the hosting activity, if there
                    // is one, is finished.
                    target.activity?.finish()
                }
            }

            17 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = p1 as List<SourceItemBean>? ?: emptyList()
                target as CreateQuizFragment
                target.sources = sources
                // All sources become the default selection only when nothing is selected yet. A
                // notebook without sources keeps an empty selection.
                if (target.selectedSources.isEmpty()) {
                    target.selectedSources = target.sources
                }
                // The label is refreshed after both the sources and the selection are set.
                target.updateSourcesLabel()
            }

            18 -> {
                p1 as SpaceFileBean?
                target as SpacesFragment
                // A null file is ignored, so only real files are added to the shared list.
                if (p1 != null) {
                    target.getSharedViewModel().fileBeans.add(p1)
                }
            }

            19 -> {
                p1 as FolderSelectorItem
                val adapter = (target as SpacesSelectorListFragment).getSharedViewModel().adapter
                // The adapter keeps its items in an ArrayList, so they can be changed in place.
                @Suppress("UNCHECKED_CAST")
                val items = adapter.items as MutableList<Any>
                // 是否有加载更多
                val loadMoreItem = items.firstOrNull {
                    // Only the load-more row of this folder's space matches. Rows of other folders
                    // stay.
                    it is LoadMoreItem && it.model.spaceId == p1.spaceId
                }
                // 删除加载更多控件
                if (loadMoreItem != null) {
                    // The index is read before the removal, so the adapter is told which position
                    // went away.
                    val loadMoreItemIndex = items.indexOf(loadMoreItem)
                    items.remove(loadMoreItem)
                    // 关闭加载更多控件
                    adapter.notifyItemRemoved(loadMoreItemIndex)
                }
                // 文件夹的位置
                val folderIndex = items.indexOf(p1)
                // The folder's index is taken after the load-more row is removed, so it matches
                // the current list. A folder not in the list is left untouched.
                if (folderIndex > -1) {
                    // 删除展开的文件
                    val expanedItems = items.filterIsInstance<FileSelectorItem>().filter {
                        it.fileBean.collectionId == p1.spaceId
                    }
                    // The removal notice assumes the expanded files sit right after the folder.
                    // With the folder at 3 and two files at 4 and 5, positions 4 to 5 are reported
                    // removed.
                    items.removeAll(expanedItems)
                    // 刷新RecyclerView
                    adapter.notifyItemRangeRemoved(
                        folderIndex + 1, expanedItems.size
                    )
                    // 关闭展开状态
                    p1.expanded = false
                }
            }

            20 -> {
                // Without a network, only a toast is shown and nothing is posted.
                val hasNetwork = p1 as Boolean
                if (hasNetwork) {
                    // The deletion event carries the space id held by the fragment's shared view
                    // model. withActivity is called on the fragment after that.
                    EventBus.getDefault().post(SpaceDeletedEvent((target as SpacesManageFragment).getSharedViewModel().spaceId))
                    target.withActivity()
                } else {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
                }
            }

            21 -> {
                // The count is the size of the set, so a duplicate selection is counted once.
                val selectedItems = p1 as Set<*>
                val count = selectedItems.size
                val countString = count.toString()
                val content =
                    getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_select_file_count, countString)
                // For example, 3 selected files give the formatted string with "3" in it. That "3"
                // is then highlighted with the view model's highlight span.
                return SpannableString(content).also {
                    val index = content.indexOf(countString)
                    // The highlight is applied only when the count appears in the text and fits
                    // inside it. Otherwise the plain text is returned.
                    // For example, 3 selected files highlight the "3".
                    if (index >= 0 && index + countString.length <= it.length) {
                        it.setSpan(
                            (target as SpacesSearchViewModel).highlightSpan,
                            index,
                            index + countString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // Forwards the Boolean unchanged to the target callback.
            25 -> {
                (target as Callback1<Boolean, Any?>).invoke(p1 as Boolean)
            }

            // Hands the picked list straight to the picker's delegate.
            26 -> {
                @Suppress("UNCHECKED_CAST")
                (target as FileAttachmentPicker).delegate.onResult(p1 as List<Nothing>)
            }

            // False resets the search: the keyword is cleared, the content is hidden, the empty
            // layout is shown and the adapter is emptied.
            27 -> {
                p1 as Boolean
                target as SearchHistoryView
                if (!p1) {
                    target.viewModel.keyword = ""
                    target.binding.also {
                        it.contentLayout?.rootView?.setGone()
                        it.refreshLayout.setInvisible()
                        it.emptyLayout.setVisible()
                    }
                    // History is flagged as present only when the stored history is non-null and
                    // non-empty.
                    target.hasHistory.set(!target.history.isNullOrEmpty())
                    target.viewModel.adapter.clearItems()
                } else {
                    // True hides both the history flag and the empty layout.
                    target.hasHistory.set(false)
                    target.binding.emptyLayout.setGone()
                }
            }

            else -> {
                // Any kind not listed above casts the argument to JsCallResult? without using it
                // and calls the target as a no-argument function.
                val res = p1 as JsCallResult?
                (target as NoArgFunction<Any?>).invoke()
            }

        }
        // Every kind except 5, 10 and 21 reaches this line and returns Unit.
        return Unit
    }
}

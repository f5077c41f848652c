/*
 * Dispatches clicks for several unrelated screens, choosing the branch by the action code fixed at
 * construction and casting parent and params to the types that branch expects. Branches open a
 * content report page, show or save briefings, submit input-sheet text, apply an infographic
 * preset, or remove an overlay from a React Native activity. Others enter multi-select mode in
 * Spaces, open or share a notebook, or forward creation and option clicks to their adapters'
 * callbacks. Nothing is kept between clicks; all state lives in the objects passed in. Codes 7 and
 * 8 are private, so only this class can use them, and any unlisted code goes to the DualOptionView
 * branch.
 */
package cn.pelrodor.ai.content.impl

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import app.binding2.BaseSpacesFragmentBinding
import app.databinding2.CreateInfographicBinding
import app.notebook.grid.NotebookGridAdapter
import app.notebook.list.MyCreationAdapter
import app.registry.ServiceRegistry
import app.ui.widget.DualOptionView
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.content.api.bean.MyContentBean
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.rn.impl.DynamicReactNativeActivity
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import com.ut.mini.UTAnalytics
import notebook.nav.NotebookNavigator
import tracking.TrackingHelper
import ui.main.PodcastPlayerListener
import web.bridge.WebNavigator

class MultiActionClickListener (
    val parent: Any?,
    val action:Int,
    val params :Any?,

    ) :View.OnClickListener{
    override fun onClick(v: View?) {
        when(action){
            ACTION_JUMP -> {
                val holder = parent as ContentAdapter.ContentViewHolder
                // The page opens only when the item view's context is an Activity; otherwise the
                // click does nothing.
                holder.itemView?.context.let {context ->
                    (context as? Activity)?.let { activity ->
                        val userId = ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()
                        val bean = params as MyContentBean
                        val url = android.support.v4.media.StringMapHelpers.concatTwo(userId, bean.contentBeanReportUrl)
                        // The back press is handed to the page for every bean except discover
                        // articles. isInternal, finishOnBack and callback keep their defaults.
                        ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                            activity,
                            url,
                            "",
                            false,
                            bundleOf("hasPaddingTop" to false,
                                "enableSwipeExit" to false,
                                "h5HandleBackPress" to !bean.isDiscoverArticle)
                        )
                    }
                }
            }
            ACTION_BRIEFINGS ->{
                // Only list entries that are BriefingDisplayItem are passed on; all others are
                // dropped.
                ServiceRegistry.firstOf(NotebookNavigator::class.java).showBriefings(
                    (parent as KnowledgeBaseFragment).requireContext(),
                    (params as KnowledgeBaseViewModel.BriefingData).briefings.filterIsInstance<cn.pelrodor.ai.notebook.api.BriefingDisplayItem>()
                )
            }
            ACTION_BRIEFING_SAVE ->{
                val etInput = parent as EditText
                // Saves only when the trimmed text is non-empty and the sheet already has a
                // frequency. For example, input "  " trims to empty and nothing happens; otherwise
                // the trimmed text goes to saveConfig.
                val freqKey = (etInput?.text?.toString() ?: "").trim()
                if (freqKey.isNotEmpty() && (params as BriefingConfigSheet).frequency.isNotEmpty()) {
                    (params as BriefingConfigSheet).saveConfig(freqKey)
                }
            }
            ACTION_ALL_SUBMIT -> {
                val etInput = parent as EditText
                val freqKey = (etInput?.text?.toString() ?: "").trim()
                // Blank input leaves the sheet open. Otherwise onSubmit, if set, receives the
                // trimmed text, and the sheet is dismissed after that call.
                if (freqKey.isNotEmpty()) {
                    (params as InputSheet).onSubmit?.invoke(
                        freqKey)
                    (params as InputSheet).dismiss()
                }
            }
            ACTION_PRESET_SELECTED ->{
                val preset = (params as CreateInfographicFragment.PresetItem).value
                val fragment = parent as CreateInfographicFragment
                // selectedPreset is set first, and then the preset is looked up in the fragment's
                // own list by value. A matching preset with an empty query leaves the current
                // query text unchanged.
                fragment.selectedPreset = preset
                // Auto-fill the query text
                fragment.presets.find { it.value == preset }?.let { item ->
                    if (item.query.isNotEmpty()) {
                        (fragment.binding as CreateInfographicBinding).etQuery.setText(item.query)
                    }
                }
                // The selection UI is refreshed after both selectedPreset and the query text are
                // set.
                fragment.updatePresetSelection()
            }
            ACTION_REMOVEVIEW -> {
                // The overlay in params is removed from the decor view only when that view is a
                // FrameLayout.
                val decorView = (parent as DynamicReactNativeActivity).window.decorView
                (decorView as? FrameLayout)?.removeView(params as FrameLayout?)
            }
            ACTION_MULTI_SELECTED ->{
                SpacesFragment.PANEL_HEIGHT
                // The shared anchored popup fades over 275 ms and is removed from its parent, the
                // same as in the rename click.
                AnchorPopupHelper.popupView?.apply {
                    animate()
                        .alpha(0f)
                        .setDuration(275L)
                        .withEndAction { (this.parent as? android.view.ViewGroup)?.removeView(this) }
                }
                val fragment = parent as SpacesFragment
                // Common params are copied into a new ordered map and passed with "spaces" and
                // "content_multi_click" to buildControlHit. The loop then hands every map entry
                // with the builder to setPropertyFromEntry before the hit is sent. Each key must
                // be a String or the cast throws.
                val trackParams = LinkedHashMap<Any?, Any?>(TrackingEvent.buildCommonParams())
                val builder = TrackingHelper.buildControlHit(trackParams, "spaces", "content_multi_click")
                for (entry in trackParams.entries) {
                    android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key as String)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())

                // The page mode switches through the shared view model. PodcastPlayerListener is
                // notified only while the binding root exists, and then pull-to-refresh is
                // disabled and the popup dismissed.
                fragment.getSharedViewModel().pageMode.value = PageMode.MULTI_SELECT
                val view = fragment.viewModelBinder.binding?.root
                if (view != null) {
                    val listener = ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    listener.onViewClicked(view)
                }
                (fragment.binding as BaseSpacesFragmentBinding).refreshLayout.isEnabled = false
                (params as PopupWindow).dismiss()
            }
            ACTION_OPEN_NOTEBOOK ->{
                val navigator = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                val item =parent as NotebookGridAdapter.NotebookGridItem
                val holder = params as NotebookGridAdapter.NotebookViewHolder
                // Items flagged needRePersonalize go to share with their space and upload ids and
                // are not opened. Other items open as a personal notebook with spaceId as the
                // collection, uploadId as the name and currentVersionId as the session.
                if (item.needRePersonalize) {
                    navigator.share(
                        holder.itemView.context,
                        item.spaceId,
                        item.uploadId,
                        null
                    )
                } else {
                    val context = holder.itemView.context
                    val notebookSource = NotebookSource.Personal(
                        collectionId = item.spaceId,
                        name = item.uploadId,
                        sessionId = item.currentVersionId
                    )
                    navigator.openNotebook(context, NotebookParams(notebookSource))
                }
            }
            ACTION_STUDIO_CREATION->{
                (parent as MyCreationAdapter).studioListener.invoke(params as NotebookCreationBean)
            }
            else ->{
                (parent as DualOptionView.MainOptionAdapter).clickListener.invoke(params as DualOptionView.OptionModel)
            }
        }
    }
    /**
     * Codes 0 to 6 are public for other callers; 7 and 8 are private.
     */
    companion object{
        const val ACTION_JUMP = 0
        const val ACTION_BRIEFINGS =1
        const val ACTION_BRIEFING_SAVE =2
        const val ACTION_ALL_SUBMIT =3
        const val ACTION_PRESET_SELECTED =4
        const val ACTION_REMOVEVIEW =5
        const val ACTION_MULTI_SELECTED = 6
        private const val ACTION_OPEN_NOTEBOOK = 7
        private const val ACTION_STUDIO_CREATION = 8



    }
}

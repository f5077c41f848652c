/*
 * Binds a RecyclerView row that shows community recommendations as a horizontal, snapping pager.
 * RecsListItem maps a RecsBean into RecItemBinder items. onBindViewHolder hands these items to the
 * holder's inner MultiTypeAdapter and refreshes the WrapperAdapter around it. The snap helper and
 * the item decoration are attached the first time a holder is bound. A click on a card with a
 * non-empty path opens the matching community web page through DarkModeService.
 */
package cn.pelrodor.ai.community.impl.ui.binder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.core.AppHolder

import base.BaseItemBinder

import bean.RecsBean

import cn.pelrodor.ai.common.util.ActivityProvider
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.ui.community.RecSnapHelper
import cn.pelrodor.ai.community.impl.ui.community.WrapperAdapter
import cn.pelrodor.ai.community.impl.util.CustomItemDecoration

import com.drakeet.multitype.MultiTypeAdapter

import databinding.CommunityRecContainerLayoutBinding

import model.IdentifiableItem

import app.registry.ServiceRegistry

import web.DarkModeService

class CommunityRecContainerBinder: BaseItemBinder<
        CommunityRecContainerBinder.RecsListItem,
        CommunityRecContainerBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.community_rec_container_layout, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecsListItem) {
        val binding = holder.binding
        // invalidateAll marks every binding expression dirty, and executePendingBindings applies
        // them right away, so the recycled row shows the current holder state before the list is
        // updated.
        binding.invalidateAll()
        binding.executePendingBindings()
        val pager = binding.recyclerView

        // Snap helper and decoration are attached only once per list
        if (pager.onFlingListener == null) {
            RecSnapHelper().attachToRecyclerView(pager)
            pager.addItemDecoration(holder.itemDecoration)
        }
        val initAdapter = holder.originalRecAdapter
        // The items go to the inner adapter, but the notification goes to the wrapper, which is
        // the adapter that observes the list.
        initAdapter.items = item.items
        holder.recAdapter.notifyDataSetChanged()
        // With an empty list, the scroll position is left as it was.
        if (initAdapter.itemCount > 0) {
            // Rebinding a recycled row with new items resets it to the first card.
            pager.scrollToPosition(0)
        }
    }

    class RecsListItem(recsBean: RecsBean): IdentifiableItem {
        val items = recsBean.recs.map {
            RecItemBinder.Item(it)
        }

        override fun getId() = hashCode().toLong()
    }

    class ViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {

        val binding = CommunityRecContainerLayoutBinding.bind(rootView).apply {
            setHolder(this@ViewHolder)
            setLifecycleOwner(ViewUtils.findLifecycleOwner(rootView))
        }

        /**
         * Item offset from the screen width minus 16dp side margins and three 160dp cards.
         */
        val itemDecoration by lazy {
            // Worked example: with a 1080px screen at 3x density, 16dp is 48px, so offSet is 1080
            // − 96 = 984; three cards are 3 × 480 = 1440px, so the offset is −(1440 − 984) / 2 =
            // −228, using integer division.
            val offSet = ScreenUtils.getScreenWidth() - 16.dpToPx() * 2
            CustomItemDecoration(-(160.dpToPx() * 3 - offSet) / 2)
        }

        val originalRecAdapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                // A card is only clickable in effect when bean.path is present and non-empty;
                // otherwise the click is ignored.
                register(RecItemBinder.Item::class.java, RecItemBinder { item ->
                    item.bean?.path?.takeIf { it.isNotEmpty() }?.let { path ->
                        ServiceRegistry.firstOf(DarkModeService::class.java).openWebPage(
                            (ActivityProvider.currentActivity() ?: AppHolder.getInstance()),
                            ServiceRegistry.firstOf(DarkModeService::class.java).getWebHost() + "/community/$path",
                            "",
                            false,
                            Bundle().apply {
                                // These extras are passed to openWebPage together with the built
                                // URL, which is the web host plus /community/ and the path.
                                putBoolean("hasPaddingTop", false)
                                putBoolean("enableSwipeExit", false)
                            },
                            true
                        )
                    }

                })
            }
        }

        /**
         * The wrapper is built lazily around the same inner adapter, so items set on
         * originalRecAdapter are what the wrapper shows.
         */
        val recAdapter by lazy {
            WrapperAdapter(originalRecAdapter)
        }

        companion object {
            const val defaultValue = 0
        }
    }

}

/*
 * Binds article rows in a MultiType list. ArticleItem flattens an ArticleBean into display fields
 * and a relative-time label. ViewHolder carries the two click callbacks and a lazily built adapter
 * for the tag list. onBindViewHolder loads the cover with Glide: images on the listed hosts, or
 * root-relative paths, get a size suffix directly, and every other address goes through the server
 * image proxy.
 */
package cn.pelrodor.ai.discover.impl.ui.binder

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import binding.DiscoverArticleItemBinding

import cn.pelrodor.ai.common.util.findLifecycleOwner
import cn.pelrodor.ai.discover.impl.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.i_2
import com.drakeet.multitype.MultiTypeAdapter

import bean.ArticleBean
import model.Identifiable
import transform.RoundedTransform
import itembinder.BaseItemBinder
import config.ApiConfig
import hosts.trustedHosts
import imageloader.ImageOptions

import java.net.URLEncoder

import kotlin.text.Regex

class DiscoverArticleItemBinder(
    val clickListener: (ArticleItem) -> Unit,
    val playPodcastListener: (ArticleItem) -> Unit
) : BaseItemBinder() {

    class ArticleItem(article: ArticleBean) : Identifiable {
        val title: String? = article.title
        val url: String? = article.url
        /**
         * Takes the first https image; with none, or no media, the field is empty rather than
         * null.
         */
        val imageUrl: String = article.media?.images?.firstOrNull {
            it.startsWith("https://")
        } ?: ""
        val source: String? = article.source
        val timeText: String
        /**
         * Null when media or its tags are null; otherwise one TagItem per tag in order.
         */
        val tags: ArrayList<TagItemBinder.TagItem>? = article.media?.tags?.mapTo(arrayListOf()) { TagItemBinder.TagItem(it) }
        val podcastUrl: String? = article.media?.podcastUrl
        val podcastTitle: String? = article.media?.podcastTitle
        val podcastId: String? = article.media?.podcastId
        val podcastCover: String? = article.media?.podcastCover

        /**
         * hashCode is not overridden here, so the id comes from the object's identity hash, and
         * rebuilding an item from the same article usually gives a different id.
         */
        override fun getId(): Long = hashCode().toLong()

        init {
            val time = article.time
            // A timestamp in the future makes t negative, which lands in the first branch.
            val t = System.currentTimeMillis() - time
            timeText = when {
                t < 3600_000 -> "${t / 60_000}分钟前"
                t < 86400_000 -> "${t / 3600_000}小时前"
                // 2,592,000,000 ms is 30 days, so t of 5 days (432,000,000 ms) gives 5 days ago.
                t < 2592_000_0_00 -> "${t / 86_400_000}天前"
                // Below 365 days, months are counted as whole 30-day blocks: 90 days gives 3
                // months ago.
                t < 31_536_000_000 -> "${t / 2592_000_0_00}月前"
                else -> {
                    // Articles a year old or more show their date as yyyy-MM-dd.
                    DateFormat.format("yyyy-MM-dd", article.time).toString()
                }
            }
        }
    }

    class ViewHolder(view: View, val onClickListener: (ArticleItem) -> Unit, val onPlayPodcastClickListener: (ArticleItem) -> Unit): RecyclerView.ViewHolder(view) {
        /**
         * Built on first access, once per holder; its stable ids rely on TagItem ids.
         */
        val tagAdapter by lazy { MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(TagItemBinder.TagItem::class.java, TagItemBinder())
        }}

        val binding: DiscoverArticleItemBinding = DiscoverArticleItemBinding.bind(view).apply {
            // Exposes this holder, with its callbacks and tagAdapter, to the layout's binding
            // expressions.
            holder = this@ViewHolder
            lifecycleOwner = findLifecycleOwner(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as ViewHolder
        val item = item as ArticleItem
        holder.binding.apply {
            this.item = item
            h()
        }

        // Each host is escaped so its dots match literally, then joined as alternatives.
        val pattern = trustedHosts("media.appcdn.example", "media.appassets.example").map { url ->
            Regex.escape(url)
        }.joinToString("|")
        // After a listed host comes a colon, slash, ?, # or the end, so a longer host like
        // media.appcdn.example.org does not match. A scheme-less //host or any path starting with
        // / also matches.
        val regex = Regex("^(https?:)?//($pattern)([:/?#]|$)|^/")
        // In the proxy branch the address is URL-encoded as UTF-8, so its own ? and & stay inside
        // the id parameter.
        val imgurl = item.imageUrl
        // Images on the listed hosts take the size suffix directly, all others go through the image proxy
        val url = if (regex.containsMatchIn(imgurl)) {
            "${imgurl}!large"
        } else {
            "${ServiceRegistry.firstOf(ApiConfig::class.java).baseUrl}/web/image?id=${URLEncoder.encode(imgurl, "UTF-8")}&processor=!large"
        }
        val requestBuilder = Glide.with(holder.itemView.context)
            .load(url)
            .f(R.drawable.discover_article_cover_placeholder_img)
            .t(DownsampleStrategy.c, i_2())
            .K(ImageOptions.defaultOptions())
        requestBuilder.K(ImageOptions().apply { transform = RoundedTransform(300, true) })
        requestBuilder.into(holder.binding.cover)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.discover_article_item_layout, parent, false), clickListener, playPodcastListener)
    }
}

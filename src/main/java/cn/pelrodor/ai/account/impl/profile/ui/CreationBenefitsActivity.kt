/*
 * Shows the user's creation benefits: a member card styled from the profile's tier and membership
 * flag, and a list of quota usage rows. onCreate builds the card at once from
 * AccountRepo.userProfile. It then fetches quota info on the IO dispatcher and posts the parsed
 * result into the quotaInfo LiveData, which is observed with a ProfileUiAction. QuotaAdapter keeps
 * the current QuotaDetail list and rebinds every row when updateQuotaList replaces it.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.bean.MemberTier
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.profile.model.CreationQuotaInfo
import cn.pelrodor.ai.account.impl.profile.model.QuotaDetail
import cn.pelrodor.ai.common.ui.view.GradientTextView
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreationBenefitsActivity : BaseActivity() {

    /**
     * Holds the latest quota info from the request, and stays unset if the request fails or
     * returns no data.
     */
    val quotaInfo = MutableLiveData<CreationQuotaInfo>()
    lateinit var adapter: QuotaAdapter

    fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below, which look up views in this layout.
        attachTitleBar(R.layout.activity_creation_benefits, false)

        // Setup RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.rvQuotaList)
        adapter = QuotaAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Get member tier and membership status from the user profile
        val userProfile = AccountRepo.userProfile
        // A missing profile falls back to the free tier and to non-member. The card then shows the
        // free background, name and colors, with no crown and no expiry.
        val memberTier = userProfile?.getMemberTier() ?: MemberTier.FREE
        val isMember = userProfile?.isMember() ?: false

        // Set member card background based on tier
        val cardContainer = findViewById<View>(R.id.memberCardContainer)
        // Any tier other than the three listed, FREE included, uses the free background; the tier
        // name and gradient below use the same fallback.
        val cardBackground = when (memberTier) {
            MemberTier.ADVANCED -> R.drawable.member_card_bg_advanced
            MemberTier.ENJOY -> R.drawable.member_card_bg_enjoy
            MemberTier.PROFESSIONAL -> R.drawable.member_card_bg_professional
            else -> R.drawable.member_card_bg_free
        }
        cardContainer.setBackgroundResource(cardBackground)

        // Set member tier name with gradient color based on tier
        val tvMemberTierName = findViewById<GradientTextView>(R.id.tvMemberTierName)
        val cardCrown = findViewById<View>(R.id.cardCrown)
        val ivTierIcon = cardCrown.findViewById<android.widget.ImageView>(R.id.ivTierIcon)

        // Set the appropriate tier icon based on member tier
        if (isMember) {
            cardCrown.visibility = View.VISIBLE
            // Unlike the background and name, a tier outside the three listed falls back to the
            // advanced icon here. For example, a member whose tier is FREE gets that icon.
            val tierIcon = when (memberTier) {
                MemberTier.ADVANCED -> R.drawable.creation_benefits_tier_advanced
                MemberTier.ENJOY -> R.drawable.creation_benefits_tier_enjoy
                MemberTier.PROFESSIONAL -> R.drawable.creation_benefits_tier_professional
                else -> R.drawable.creation_benefits_tier_advanced
            }
            ivTierIcon.setImageResource(tierIcon)
        } else {
            cardCrown.visibility = View.GONE
        }

        // Set the tier name text
        val tierName = when (memberTier) {
            MemberTier.ADVANCED -> R.string.member_tier_advanced
            MemberTier.ENJOY -> R.string.member_tier_enjoy
            MemberTier.PROFESSIONAL -> R.string.member_tier_professional
            else -> R.string.member_tier_free
        }
        tvMemberTierName.setText(tierName)

        // Set the gradient colors based on member tier
        val gradientColors = when (memberTier) {
            MemberTier.ADVANCED -> intArrayOf(
                getColor(R.color.member_tier_title_advanced_start),
                getColor(R.color.member_tier_title_advanced_end)
            )
            MemberTier.ENJOY -> intArrayOf(
                getColor(R.color.member_tier_title_enjoy_start),
                getColor(R.color.member_tier_title_enjoy_end)
            )
            MemberTier.PROFESSIONAL -> intArrayOf(
                getColor(R.color.member_tier_title_professional_start),
                getColor(R.color.member_tier_title_professional_end)
            )
            else -> intArrayOf(
                getColor(R.color.member_tier_title_free_start),
                getColor(R.color.member_tier_title_free_end)
            )
        }
        tvMemberTierName.gradientColors = gradientColors
        tvMemberTierName.gradientDirection = 2
        // Called after both the colors and the direction are set, so the text redraws with the new
        // gradient.
        tvMemberTierName.updateGradient()

        // Set expiry date
        val tvMemberExpiry = findViewById<TextView>(R.id.tvMemberExpiry)
        if (isMember) {
            // The profile is read again here; a null profile or a null formatted date becomes an
            // empty string and takes the else branch.
            val formattedEndDate = AccountRepo.userProfile?.getFormattedEndDate() ?: ""
            tvMemberExpiry.text = if (formattedEndDate.isNotEmpty()) {
                "$formattedEndDate 到期"
            } else {
                "2026.12.31 到期"
            }
            tvMemberExpiry.visibility = View.VISIBLE
        } else {
            // Hide expiry date for non-member users
            tvMemberExpiry.visibility = View.GONE
        }

        // Query quota info from API
        lifecycleScope.launch {
            // The request and JSON parsing run off the main thread. The coroutine is tied to the
            // activity's lifecycle, so it is cancelled when the activity is destroyed.
            val response = withContext(Dispatchers.IO) {
                try {
                    val url = "/api/user/queryCreationQuotaInfo"
                    val paramHash = mapOf<String, Any>()
                    val httpRequest = NetworkManager.getHttpRequest()
                    // The source map is empty, so params is empty too.
                    val params = paramHash.mapValues { it.value.toString() }
                    val resp = httpRequest.get(url, params).execute()
                    // The anonymous TypeToken keeps the full generic type
                    // ResponseData<CreationQuotaInfo> at runtime, which a plain class literal
                    // would lose to erasure.
                    NetworkManager.getGson().fromJson<ResponseData<CreationQuotaInfo>>(
                        resp.body(),
                        object : TypeToken<ResponseData<CreationQuotaInfo>>() {}.type
                    )
                } catch (e: Exception) {
                    // Any network or parse error is logged and turned into null, so a failure
                    // leaves the list without data instead of crashing.
                    e.printStackTrace()
                    null
                }
            }
            // This runs back on the main thread after withContext, as setting LiveData.value
            // requires. A null response or null data leaves quotaInfo unchanged. LiveData hands
            // its latest value to an observer once it is active, so registering the observer after
            // this launch still delivers the result.
            response?.data?.let { info ->
                quotaInfo.value = info
            }
        }

        // Observe quota info and update RecyclerView
        quotaInfo.observe(this, ProfileUiAction(this, 0))
    }

    /**
     * RecyclerView Adapter for quota details
     */
    class QuotaAdapter : RecyclerView.Adapter<QuotaAdapter.QuotaViewHolder>() {

        var quotaList: List<QuotaDetail> = emptyList()

        override fun getItemCount(): Int = quotaList.size

        override fun onBindViewHolder(holder: QuotaViewHolder, position: Int) {
            val quotaDetail = quotaList[position]
            holder.bind(quotaDetail)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuotaViewHolder {
            // Passing attachToRoot false lets RecyclerView add the row itself, while the parent
            // still supplies layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_quota_detail, parent, false)
            return QuotaViewHolder(view)
        }

        /**
         * ViewHolder for quota detail item
         */
        class QuotaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The four views are looked up once per holder and reused each time the holder is
             * bound to another row.
             */
            private val iconView: ImageView = itemView.findViewById(R.id.ivQuotaIcon)
            private val nameView: TextView = itemView.findViewById(R.id.tvQuotaName)
            private val usageView: TextView = itemView.findViewById(R.id.tvQuotaUsage)
            private val progressBar: ProgressBar = itemView.findViewById(R.id.progressQuota)

            /**
             * The type code is lowercased first, so matching ignores case. "video" and "hhvideo"
             * share one icon, as do "pdf" and "report"; any unknown code gets the default icon.
             */
            fun bind(item: QuotaDetail) {
                // Set icon based on quota type code
                val iconRes = when (item.quotaTypeCode.lowercase()) {
                    "translation" -> R.drawable.ic_quota_translation
                    "graph" -> R.drawable.ic_quota_graph
                    "pdf" -> R.drawable.ic_quota_report
                    "ppt" -> R.drawable.ic_quota_ppt
                    "xmind" -> R.drawable.ic_quota_xmind
                    "video" -> R.drawable.ic_quota_video
                    "hhvideo" -> R.drawable.ic_quota_video
                    "report" -> R.drawable.ic_quota_report
                    "podcast" -> R.drawable.ic_quota_podcast
                    "quiz" -> R.drawable.ic_quota_quiz
                    else -> R.drawable.ic_quota_default
                }
                iconView.setImageResource(iconRes)

                // Set name
                nameView.text = item.quotaTypeName

                // Usage text: "已使用 {usedQuota}/{totalQuota}"
                val usageText = "已使用 ${item.usedQuota}/${item.totalQuota}"
                usageView.text = usageText

                // Set progress
                val progress = if (item.totalQuota > 0) {
                    (item.usedQuota * 100) / item.totalQuota
                } else {
                    // A total of zero or less shows an empty bar instead of dividing by zero.
                    0
                }
                // Integer division truncates: 3 used of 8 gives 300 / 8 = 37. Max is set before
                // progress, and ProgressBar clamps values above max, so 12 of 10 (120) shows a
                // full bar.
                progressBar.max = 100
                progressBar.progress = progress
            }
        }

        /**
         * Keeps the given list itself and redraws every row with notifyDataSetChanged, with no
         * per-item diff.
         */
        fun updateQuotaList(list: List<QuotaDetail>) {
            quotaList = list
            notifyDataSetChanged()
        }
    }
}

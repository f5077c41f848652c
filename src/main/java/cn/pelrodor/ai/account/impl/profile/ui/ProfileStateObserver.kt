/*
 * One callback class serves two observers, chosen by type: 0 renders the member tier card, and any
 * other value reacts to login data. For a tier, it picks the card background, tier label, gradient
 * title colours and nickname text colour, applies them to the fragment's binding, and shows the
 * crown image only for paid tiers. For the other type, it asks the shared view model to refresh
 * the account state and then sets loginState to true. That flag is what ProfileOffsetListener
 * checks before animating the header.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.view.View
import cn.pelrodor.ai.account.api.bean.MemberTier
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import functions.Callback1
import app.databinding.UserProfileFragmentBinding

class ProfileStateObserver(
    private val fragment: UserProfileFragment,
    private val type: Int
) : Callback1<Any?, Any?> {
    override fun invoke(state: Any?): Any {
        when (type) {
            0 -> {
                // A null state passes the nullable cast and then throws NullPointerException at
                // !!; a value of another type throws ClassCastException.
                val tier = (state as MemberTier?)!!
                val binding = fragment.binding as UserProfileFragmentBinding
                
                val bgRes = when (tier) {
                    MemberTier.FREE -> R.drawable.member_card_bg_free
                    MemberTier.ADVANCED -> R.drawable.member_card_bg_advanced
                    MemberTier.ENJOY -> R.drawable.member_card_bg_enjoy
                    MemberTier.PROFESSIONAL -> R.drawable.member_card_bg_professional
                }
                val textId = when (tier) {
                    MemberTier.FREE -> R.string.member_tier_free
                    MemberTier.ADVANCED -> R.string.member_tier_advanced
                    MemberTier.ENJOY -> R.string.member_tier_enjoy
                    MemberTier.PROFESSIONAL -> R.string.member_tier_professional
                }
                // Only ENJOY gets its own text colour; FREE, ADVANCED and PROFESSIONAL share the
                // default start colour.
                val btnTextColor = when (tier) {
                    MemberTier.ENJOY -> fragment.resources.getColor(R.color.member_benefits_btn_text_enjoy_start, null)
                    else -> fragment.resources.getColor(R.color.member_benefits_btn_text_start, null)
                }
                // The crown is shown for ADVANCED, ENJOY and PROFESSIONAL, while FREE sets the
                // avatar image to GONE, so it also takes no layout space.
                val crownVisible = tier != MemberTier.FREE
                
                binding.infoLayout.setBackgroundResource(bgRes)
                binding.nameText.setText(textId)
                
                // Each tier maps to a two-entry start and end colour pair for the title text
                // gradient.
                val gradientColors = when (tier) {
                    MemberTier.FREE -> intArrayOf(
                        fragment.resources.getColor(R.color.member_tier_title_free_start, null),
                        fragment.resources.getColor(R.color.member_tier_title_free_end, null)
                    )
                    MemberTier.ADVANCED -> intArrayOf(
                        fragment.resources.getColor(R.color.member_tier_title_advanced_start, null),
                        fragment.resources.getColor(R.color.member_tier_title_advanced_end, null)
                    )
                    MemberTier.ENJOY -> intArrayOf(
                        fragment.resources.getColor(R.color.member_tier_title_enjoy_start, null),
                        fragment.resources.getColor(R.color.member_tier_title_enjoy_end, null)
                    )
                    MemberTier.PROFESSIONAL -> intArrayOf(
                        fragment.resources.getColor(R.color.member_tier_title_professional_start, null),
                        fragment.resources.getColor(R.color.member_tier_title_professional_end, null)
                    )
                }
                
                // updateGradient runs after the colours and direction are assigned, so it sees
                // both new values.
                binding.nameText.apply {
                    this.gradientColors = gradientColors
                    gradientDirection = 2
                    updateGradient()
                }
                
                binding.nicknameText.setTextColor(btnTextColor)
                
                with(binding.avatarImage) {
                    visibility = if (crownVisible) View.VISIBLE else View.GONE
                    // The crown drawable is set only when visible; for FREE the image keeps
                    // whatever drawable it had and is just hidden.
                    if (crownVisible) {
                        setImageResource(R.drawable.user_member_tier_crown)
                    }
                }
            }

            else -> {
                // The cast result is unused, but a payload that is not LoginData still throws here
                // before the refresh runs.
                state as LoginData?
                fragment.getSharedViewModel().refreshAccountState()
                // Set after refreshAccountState, and setting it to true is what enables the header
                // collapse animation in ProfileOffsetListener.
                fragment.getSharedViewModel().loginState.value = true
            }
        }
        // Both branches return Unit to satisfy the Callback1 signature.
        return Unit
    }
}

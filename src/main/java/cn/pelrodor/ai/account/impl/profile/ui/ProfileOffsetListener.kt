/*
 * Drives the profile header's collapse animation from an AppBarLayout's scroll offset. Each offset
 * change becomes a progress fraction from 0 (expanded) to 1 (collapsed). That fraction scales the
 * header container toward maxScale, slides the tags layout up and shifts the action layout
 * sideways, mirrored for right-to-left layouts. Nothing moves unless the shared view model's
 * loginState is true.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import androidx.core.math.MathUtils
import app.databinding.UserProfileFragmentBinding

class ProfileOffsetListener(
    private val fragment: UserProfileFragment,
    private val headerTranslation: Float,
    private val logoTranslation: Float,
    private val maxScale: Float
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 down to -totalScrollRange, so negating it gives progress;
        // offset -150 over a range of 300 gives 0.5, and a zero range yields 0 instead of dividing
        // by zero.
        val progress = MathUtils.clamp(
            if (totalScrollRange == 0) 0.0f
            else -verticalOffset / totalScrollRange.toFloat(),
            0.0f,
            1.0f
        )
        
        val binding = fragment.binding as UserProfileFragmentBinding
        val loginState = fragment.getSharedViewModel().loginState
        
        if (loginState.value == true) {
            val tagsLayout = binding.tagsLayout
            val isRtl = tagsLayout.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Linear from 1 at progress 0 to maxScale at 1; with maxScale 0.8 and progress 0.5 the
            // scale is 0.9.
            val scale = MathUtils.clamp(progress, 0.0f, 1.0f) * (maxScale - 1) + 1
            
            // Scale the header around its leading edge as the bar collapses
            with(binding.headerContainer) {
                pivotX = if (isRtl) width.toFloat() else 0f
                pivotY = height / 2f
                scaleX = scale
                scaleY = scale
            }
            
            tagsLayout.translationY = -headerTranslation * progress
            
            // The sign flip moves the action layout left in left-to-right layouts and right in
            // right-to-left ones.
            val translation = (if (isRtl) logoTranslation else -logoTranslation) * progress
            binding.actionLayout.translationX = translation
        }
    }
}

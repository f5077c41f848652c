/*
 * Shows a bottom-anchored, full-width dialog for choosing the podcast playback speed and marks the
 * current choice among the speed labels. The current speed is read from the registered
 * PlaybackSpeedStore when the dialog is constructed. A new choice goes through setPlaybackSpeed,
 * which saves it, applies it to FlowAudioPlayer and restyles the labels. updateSpeedTextView reads
 * the binding, so it must not run before onCreateView has assigned it.
 */
package cn.pelrodor.ai.community.impl.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children

import cn.pelrodor.ai.common.player.FlowAudioPlayer
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.common.util.getColorFromRes
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed

import databinding.DiscoverPodcastSpeedDialogFragmentBinding

import player.PlaybackSpeedStore

import app.registry.ServiceRegistry

class PodcastChangeSpeedDialog : BaseDialogFragment() {

    lateinit var binding: DiscoverPodcastSpeedDialogFragmentBinding

    /**
     * Read once, when the fragment instance is constructed; later changes are tracked by
     * setPlaybackSpeed, not by reading the store again.
     */
    private var playbackSpeed = ServiceRegistry.firstOf(PlaybackSpeedStore::class.java).currentSpeed()

    override fun getTheme(): Int {
        return cn.pelrodor.ai.common.util.R.style.CommonDialog_NoDim
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.discover_podcast_speed_dialog_fragment, container)
        binding = DiscoverPodcastSpeedDialogFragmentBinding.bind(rootView).apply {
            // Exposes this dialog to the layout as its variable, so the layout's bindings can
            // reach setPlaybackSpeed.
            setVm(this@PodcastChangeSpeedDialog)
            lifecycleOwner = viewLifecycleOwner
        }

        // Called after the binding is assigned, because updateSpeedTextView reads
        // binding.podcastControlContainer.
        updateSpeedTextView()
        return rootView
    }

    /**
     * Saves the speed first so it persists, then applies it to the live player, then updates the
     * field that the highlight logic compares against.
     */
    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        ServiceRegistry.firstOf(PlaybackSpeedStore::class.java).saveSpeed(playbackSpeed)
        FlowAudioPlayer.setPlaybackSpeed(playbackSpeed.speed)
        this.playbackSpeed = playbackSpeed
        updateSpeedTextView()
    }

    /**
     * Finds the selected label by matching its visible text against playbackSpeed.speedStr; if no
     * label matches, all labels get the unselected style.
     */
    private fun updateSpeedTextView() {
        val enable = binding.podcastControlContainer.children.filterIsInstance<TextView>()
        for (text in enable) {
            if (text.text == playbackSpeed.speedStr) {
                // The size is given in pixels because dpToPx has already converted it; with 3x
                // density, 11dp becomes 33px.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11.dpToPx().toFloat())
                text.setTextColor(getColorFromRes(cn.pelrodor.ai.common.util.R.color.c3D5EFF))
                // The layout params are reassigned so the changed bottom margin is applied to the
                // label.
                val params = text.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 3.dpToPx()
                text.layoutParams = params
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6.dpToPx().toFloat())
                // Unselected labels take one of two fixed colors, chosen by the dark-mode flag.
                text.setTextColor(Color.parseColor(if (FeatureFlagHelper.isDarkMode()) "#FFFFFF" else "#666F8D"))
                val params = text.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 0
                text.layoutParams = params
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window size and gravity are set in onStart, after super.onStart, so the sheet spans the
        // full width and sits at the bottom.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }

}

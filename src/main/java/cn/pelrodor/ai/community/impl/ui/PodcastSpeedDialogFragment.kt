/*
 * Shows a bottom-anchored dialog for choosing podcast playback speed and highlights the speed
 * currently in use. `setPlaybackSpeed` sends the chosen speed to the first registered
 * `PodcastPlayerListener` and to the shared `ExoPlayer`, stores it in `currentSpeed` and then
 * restyles the speed labels. `updateSpeedViews` marks the selected label by comparing each label's
 * text with `currentSpeed.speedStr`. It reads the `binding`, so it works only after `onCreateView`
 * has bound the layout and given it this fragment as presenter.
 */
package cn.pelrodor.ai.community.impl.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.updateLayoutParams

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.dpToPx
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed

import com.google.android.exoplayer2.PlaybackParameters

import app.registry.ServiceRegistry

import app.media.MediaPlayerManager

import app.community.databinding.PodcastBaseBinding

import app.ui.widget.BaseDialogFragment2
import android.util.TypedValue

import ui.main.PodcastPlayerListener

/**
 * 音速 dialog
 */
class PodcastSpeedDialogFragment : BaseDialogFragment2() {

    /**
     * Read once when the fragment is constructed. A null result from the listener falls back to
     * 1.0x.
     */
    private var currentSpeed: PlaybackSpeed = ServiceRegistry.firstOf(PodcastPlayerListener::class.java).getPlaybackSpeed() ?: PlaybackSpeed.SPEED_1_0

    private lateinit var binding: PodcastBaseBinding

    /**
     * The listener and the player get the new speed before the labels change. Calling this before
     * `onCreateView` throws, because `updateSpeedViews` reads the lateinit `binding`.
     */
    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).setPlaybackSpeed(playbackSpeed)
        MediaPlayerManager.player.setPlaybackParameters(PlaybackParameters(playbackSpeed.speed))
        currentSpeed = playbackSpeed
        updateSpeedViews()
    }

    fun updateSpeedViews() {
        // Only `TextView` children are styled, and a label counts as selected only when its text
        // equals `speedStr` exactly. If no label matches, every label gets the unselected style.
        // `updateLayoutParams` casts each label's params to `MarginLayoutParams`.
        binding.podcastControlContainer.children.filter { it is TextView }.forEach { root ->
            val speedText = root as TextView
            if (speedText.text == currentSpeed.speedStr) {
                // Sizes are given in `COMPLEX_UNIT_PX`, so the dp-to-px result is used as is and
                // not scaled again. The selected label is 11dp and raised by a 3dp bottom margin.
                speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11.dpToPx().toFloat())
                speedText.setTextColor(AppUtils.getAppColor(R.color.c3D5EFF))
                speedText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = 3.dpToPx()
                }
            } else {
                // Unselected labels are 6dp with no bottom margin, which undoes any earlier
                // selected style.
                speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6.dpToPx().toFloat())
                speedText.setTextColor(Color.parseColor("#666F8D"))
                speedText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = 0
                }
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonDialog_NoDim
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window animation is set when the dialog is created, before it is first shown.
            window?.attributes?.windowAnimations = R.style.dialogAnim
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(cn.pelrodor.ai.community.impl.R.layout.discover_podcast_speed_dialog_fragment, container)
        binding = PodcastBaseBinding.bind(view).apply {
            setPresenter(this@PodcastSpeedDialogFragment)
            lifecycleOwner = this@PodcastSpeedDialogFragment.viewLifecycleOwner
        }
        // Styles the labels at once, so the stored speed is highlighted as soon as the dialog
        // opens.
        updateSpeedViews()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs in `onStart`, when the dialog window exists: full width, content height, docked at
        // the bottom.
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

}

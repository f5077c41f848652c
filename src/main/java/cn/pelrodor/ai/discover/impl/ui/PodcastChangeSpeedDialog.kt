/*
 * Bottom dialog for choosing podcast playback speed. The current speed is read from the first
 * registered PlaybackSpeedStore when the fragment is built. selectSpeed saves a new speed, applies
 * it to FlowAudioPlayer and restyles the labels. The fragment is passed to the binding as handler,
 * so the layout can reach selectSpeed. binding is lateinit, so updateSpeedTextView only works once
 * onCreateView has assigned it.
 */
package cn.pelrodor.ai.discover.impl.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.view.children

import binding.PodcastSpeedDialogBinding

import cn.pelrodor.ai.common.player.FlowAudioPlayer
import cn.pelrodor.ai.common.ui.view.BaseDialogFragment
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.dp
import cn.pelrodor.ai.common.util.getColor
import cn.pelrodor.ai.discover.impl.R
import cn.pelrodor.ai.home.api.podcast.PlaybackSpeed

import podcast.PlaybackSpeedStore
import app.registry.ServiceRegistry

class PodcastChangeSpeedDialog : BaseDialogFragment() {
    private var playbackSpeed: PlaybackSpeed = ServiceRegistry.firstOf(PlaybackSpeedStore::class.java).load()
    private lateinit var binding: PodcastSpeedDialogBinding

    /**
     * Order matters: the speed is stored and sent to the player before the field changes, and the
     * labels are restyled last so they reflect the new field.
     */
    fun selectSpeed(playbackSpeed: PlaybackSpeed) {
        ServiceRegistry.firstOf(PlaybackSpeedStore::class.java).save(playbackSpeed)
        FlowAudioPlayer.setSpeed(playbackSpeed.speed)
        this.playbackSpeed = playbackSpeed
        updateSpeedTextView()
    }

    /**
     * Only direct TextView children of podcastControlContainer are styled; each one's layoutParams
     * must be MarginLayoutParams, or the cast throws.
     */
    fun updateSpeedTextView() = binding.podcastControlContainer.children.filterIsInstance<TextView>()
        .forEach {
            // The match is on displayed text, so a label must equal speedStr exactly to be
            // highlighted.
            if (it.text == playbackSpeed.speedStr) {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11.dp.toFloat())
                it.setTextColor(cn.pelrodor.ai.common.util.R.color.c3D5EFF.getColor())
                // Reassigning layoutParams, rather than only mutating them, makes the view request
                // a new layout so the margin change shows.
                it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = 3.dp
                }
            } else {
                // Unselected labels get a dark-mode-dependent colour and a zero margin, undoing
                // any earlier highlight.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 6.dp.toFloat())
                it.setTextColor(
                    Color.parseColor(
                        if (DarkModeHelper.isDarkMode()) "#FFFFFF" else "#666F8D"
                    )
                )
                it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = 0
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(
            R.layout.discover_podcast_speed_dialog_fragment, container
        ).also { view ->
            binding = PodcastSpeedDialogBinding.bind(view).apply {
                handler = this@PodcastChangeSpeedDialog
                lifecycleOwner = viewLifecycleOwner
            }
            // Styles the labels for the loaded speed as soon as binding exists.
            updateSpeedTextView()
        }

    override fun getDialogStyle(): Int = cn.pelrodor.ai.common.util.R.style.CommonDialog_NoDim

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = cn.pelrodor.ai.common.util.R.style.dialogAnim
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog's window exists: full width, height fitted to
        // content, pinned to the bottom.
        dialog?.window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.BOTTOM)
        }
    }
}

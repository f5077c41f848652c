/*
 * Shows a bottom sheet for picking a voice from a two-column grid, one voice per role in dual
 * mode, with optional audio previews. Arguments give the mode, the preselected voices and a JSON
 * voice list, and these are read in onViewCreated before the tabs and adapter are built. Every
 * change to selectedRole, a selected voice or playingVoice is followed by a full adapter refresh.
 * Confirm stops any preview and hands both selections to listener.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 语音选择 BottomSheet
 *
 * 2 列网格列表 + 试听按钮，无筛选 chips。
 * 双人模式下顶部额外显示角色 1 / 角色 2 tab。
 */
class PodcastVoicePickerSheet : BaseBottomSheetDialogFragment() {

    override fun isExpandedOnShow(): Boolean = true

    /**
     * Receives (selectedVoice1, selectedVoice2) on confirm. When it is null, confirm only stops
     * the preview and dismisses the sheet.
     */
    var listener: PodcastUpdateFunction?= null

    var dualMode = false
    var selectedVoice1 = ""
    var selectedVoice2 = ""
    /**
     * The active role tab, either 1 or 2. Only the dual-mode tabs change it, so single mode always
     * edits selectedVoice1.
     */
    var selectedRole = 1

    @Keep
    data class VoiceItem(
        val label: String,
        val value: String,
        val audioUrl: String?
    )

    var voices: List<VoiceItem> = emptyList()
    lateinit var adapter: VoiceAdapter
    lateinit var tabRole1: TextView
    lateinit var tabRole2: TextView

    /**
     * The value of the voice whose preview is playing, or null. The matching row shows the wave
     * icon.
     */
    var playingVoice: String? = null
    var player: com.google.android.exoplayer2.ExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.nb_sheet_podcast_voice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dualMode = arguments?.getBoolean("arg_dual") ?: false
        selectedVoice1 = arguments?.getString("arg_voice1") ?: ""
        selectedVoice2 = arguments?.getString("arg_voice2") ?: ""
        // Malformed voice JSON, or a null parse result, yields an empty grid instead of a crash. A
        // missing argument parses as an empty array.
        voices = try {
            val type = object : TypeToken<List<VoiceItem>>() {}.type
            Gson().fromJson<List<VoiceItem>>(arguments?.getString("arg_voices_json") ?: "[]", type) ?: emptyList()
        } catch (e: Exception) { emptyList() }

        view.findViewById<ImageView>(R.id.btnBack).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            stopPreview()
            listener?.invoke(selectedVoice1, selectedVoice2)
            dismiss()
        }

        val tabBar = view.findViewById<LinearLayout>(R.id.roleSegment)
        tabRole1 = view.findViewById(R.id.tabRole1)
        tabRole2 = view.findViewById(R.id.tabRole2)
        tabBar.visibility = if (dualMode) View.VISIBLE else View.GONE
        // Tab clicks rebind every row, because both the selection marks and the greyed voice of
        // the other role depend on selectedRole.
        if (dualMode) {
            tabRole1.setOnClickListener {
                selectedRole = 1
                updateRoleTabs()
                adapter.notifyDataSetChanged()
            }
            tabRole2.setOnClickListener {
                selectedRole = 2
                updateRoleTabs()
                adapter.notifyDataSetChanged()
            }
        }
        // This runs in both modes so the role 1 tab starts selected even while the bar is hidden.
        updateRoleTabs()

        val rv = view.findViewById<RecyclerView>(R.id.rvVoices)
        rv.layoutManager = GridLayoutManager(requireContext(), 2)
        // This is 11 dp in pixels, for example 22 px at density 2.0.
        val spacing = (11 * resources.displayMetrics.density).toInt()
        rv.addItemDecoration(GridSpacingItemDecoration(spacing))
        adapter = VoiceAdapter()
        rv.adapter = adapter
    }

    /**
     * Frees the player along with the view and clears the playing marker so no row refers to the
     * released instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
        player = null
        playingVoice = null
    }

    fun updateRoleTabs() {
        tabRole1.isSelected = selectedRole == 1
        tabRole2.isSelected = selectedRole == 2
    }

    fun stopPreview() {
        player?.stop()
        playingVoice = null
        // The refresh is skipped once the sheet is detached, for example when the ended event
        // arrives after dismissal.
        if (isAdded) adapter.notifyDataSetChanged()
    }

    inner class VoiceAdapter : RecyclerView.Adapter<VoiceViewHolder>() {
        override fun getItemCount() = voices.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.nb_item_podcast_voice, parent, false)
            return VoiceViewHolder(v)
        }

        override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
            val voice = voices[position]
            holder.labelView.text = voice.label

            // Selection is checked against the active role's voice, and selectedVoice2 is used
            // only in dual mode with role 2 active.
            val isCurrentRoleSelected = if (dualMode && selectedRole != 1) {
                selectedVoice2 == voice.value
            } else {
                selectedVoice1 == voice.value
            }

            holder.itemView.isSelected = isCurrentRoleSelected
            holder.labelView.isSelected = isCurrentRoleSelected

            // 已被另一个角色选中的语音置灰且不可选
            // The first item is the default voice, which both roles may share.
            val isOtherRoleVoice = dualMode && position > 0 &&
                voice.value == (if (selectedRole == 1) selectedVoice2 else selectedVoice1)
            // For example, in dual mode with role 1 active and selectedVoice2 = b, any row b other
            // than the first is shown at half opacity and is disabled.
            holder.itemView.alpha = if (isOtherRoleVoice) 0.5f else 1f
            holder.itemView.isEnabled = !isOtherRoleVoice

            val hasAudio = !voice.audioUrl.isNullOrEmpty()
            holder.playIcon.apply {
                if (hasAudio) {
                    visibility = View.VISIBLE
                    // A playing preview's wave icon takes precedence over the selected-state play
                    // icon.
                    setImageResource(when {
                        playingVoice == voice.value -> R.drawable.nb_ic_voice_wave
                        isCurrentRoleSelected -> R.drawable.nb_ic_voice_play_active
                        else -> R.drawable.nb_ic_voice_play
                    })
                    setOnClickListener(PodcastVoicePreviewClickListener(isOtherRoleVoice, this@PodcastVoicePickerSheet, voice))
                } else {
                    // INVISIBLE keeps rows the same size whether or not they have audio. The
                    // listener is cleared because view holders are reused.
                    visibility = View.INVISIBLE
                    setOnClickListener(null)
                }
            }

            holder.itemView.setOnClickListener(PodcastVoiceItemClickListener(isOtherRoleVoice, this@PodcastVoicePickerSheet, voice))
        }
    }

    class VoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelView: TextView = view.findViewById(R.id.tvVoiceName)
        val playIcon: ImageView = view.findViewById(R.id.ivPlay)
    }

    class GridSpacingItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % 2

            val isLeft = column == 0

            // Even positions form the left column and odd positions the right, and each side gives
            // up half the spacing toward the middle. With 22 px spacing, that leaves 11 px plus 11
            // px between columns and 22 px below every row.
            outRect.left = if (isLeft) 0 else spacing / 2
            outRect.right = if (isLeft) spacing / 2 else 0
            outRect.bottom = spacing
        }
    }
}

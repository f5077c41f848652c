/*
 * Bottom sheet that lets the user turn on, edit or turn off a scheduled briefing by entering a
 * topic and choosing a frequency chip. onViewCreated reads the enabled flag, topic, frequency and
 * time from the arguments and picks the new or edit layout. It then wires the listeners and paints
 * the chips and the enable button from the shared frequency field. Chip taps and topic edits both
 * rerun updateFrequencyChips and updateSaveButton, which read the current frequency and the input
 * text. Saving passes topic, frequency and reminderTime to onSave, closing invokes extraCallback,
 * and both then show a toast and dismiss.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.common.util.DispatchClickListener
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.BriefingSaveCallback

/**
 * AI 简报配置底部弹窗
 *
 * 两个功能：
 * 1. 开启简报 - 启用定时简报更新
 * 2. 关闭简报 - 关闭定时简报更新
 */
class BriefingConfigSheet : BaseBottomSheetDialogFragment() {


    // 当前状态
    private var isEnabled: Boolean = false
    /**
     * Empty until a chip is tapped or arg_freq supplies a value; updateSaveButton treats empty as
     * no frequency chosen.
     */
    internal var frequency: String = ""
    /**
     * Shown in timeSelector and passed to onSave; stays 08:00 when arg_time is absent or arguments
     * is null.
     */
    internal var reminderTime: String = "08:00"

    // 回调
    var onSave: BriefingSaveCallback? = null
    /**
     * closeBriefing invokes this only when it is a no-argument function; null or any other value
     * is skipped.
     */
    var extraCallback: Any? = null
    override fun isExpandedOnShow(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Resizing the window when the keyboard opens keeps the topic field and the buttons
            // above the keyboard.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nb_sheet_briefing_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topicInput = view.findViewById<EditText>(R.id.topicInput)
        val sheetTitle = view.findViewById<TextView>(R.id.sheetTitle)
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        val timeSelector = view.findViewById<TextView>(R.id.timeSelector)
        val chipDaily = view.findViewById<TextView>(R.id.chipDaily)
        val chipWeekly = view.findViewById<TextView>(R.id.chipWeekly)
        val chipMonthly = view.findViewById<TextView>(R.id.chipMonthly)
        val btnEnable = view.findViewById<TextView>(R.id.btnEnable)
        val editButtonsContainer = view.findViewById<LinearLayout>(R.id.editButtonsContainer)
        val btnCloseTask = view.findViewById<TextView>(R.id.btnCloseTask)
        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)

        // 参数读取与回填
        arguments?.let {
            // If arguments is null this whole block is skipped, so the title and button visibility
            // stay as the layout declares them and the field defaults above remain.
            isEnabled = it.getBoolean("arg_enabled", false)
            val topic = it.getString("arg_topic", "") ?: ""
            frequency = it.getString("arg_freq", "") ?: ""
            reminderTime = it.getString("arg_time", "08:00") ?: "08:00"

            // Enabled means editing an existing briefing: the topic is prefilled and the
            // confirm/close pair replaces the single enable button.
            if (isEnabled) {
                // 编辑模式：已开启简报
                sheetTitle.setText(R.string.nb_briefing_config_title_edit)
                topicInput.setText(topic)
                btnEnable.visibility = View.GONE
                editButtonsContainer.visibility = View.VISIBLE
            } else {
                // 开关关闭状态：从头开始
                sheetTitle.setText(R.string.nb_briefing_config_title_new)
                btnEnable.visibility = View.VISIBLE
                editButtonsContainer.visibility = View.GONE
            }
        }


        timeSelector.text = reminderTime

        btnClose.setOnClickListener { dismiss() }

        // 频率 chip 选择
        chipDaily.setOnClickListener {
            frequency = "daily"
            updateFrequencyChips(view)
            updateSaveButton(view)
        }
        chipWeekly.setOnClickListener {
            frequency = "weekly"
            updateFrequencyChips(view)
            updateSaveButton(view)
        }
        chipMonthly.setOnClickListener {
            frequency = "monthly"
            updateFrequencyChips(view)
            updateSaveButton(view)
        }

        // 时间选择
        timeSelector.setOnClickListener(DispatchClickListener(this, 2, timeSelector))

        // 监听主题输入
        topicInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so the enable button tracks whether the topic is blank
                // without waiting for a chip tap.
                updateSaveButton(view)
            }
        })

        // 开启简报按钮（首次开启，创建新简报）
        btnEnable.setOnClickListener {
            val topic = topicInput.text?.toString()?.trim() ?: ""
            if (topic.isBlank()) {
                Toast.makeText(requireContext(), R.string.nb_briefing_topic_required_toast, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            saveConfig(topic)
        }

        // 修改任务按钮（保存修改）
        btnConfirm.setOnClickListener {
            // updateSaveButton never disables btnConfirm, so in edit mode this blank check is what
            // stops an empty or all-space topic from being saved.
            val topic = topicInput.text?.toString()?.trim() ?: ""
            if (topic.isBlank()) {
                Toast.makeText(requireContext(), R.string.nb_briefing_topic_required_toast, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            saveConfig(topic)
        }

        // 关闭简报按钮
        btnCloseTask.setOnClickListener {
            closeBriefing()
        }

        // 初始化 chip 状态
        updateFrequencyChips(view)
        // Both refreshes run last, after the arguments have set frequency and the topic, so the
        // first paint matches the restored state.
        updateSaveButton(view)
    }

    /**
     * Looks the chips up by id on each call and styles the one whose key equals frequency as
     * active and the rest as inactive. A value such as "yearly" from arg_freq matches no key and
     * leaves all three inactive.
     */
    internal fun updateFrequencyChips(view: View) {
        data class ChipInfo(val chip: TextView, val key: String)

        val chips = listOf(
            ChipInfo(view.findViewById(R.id.chipDaily), "daily"),
            ChipInfo(view.findViewById(R.id.chipWeekly), "weekly"),
            ChipInfo(view.findViewById(R.id.chipMonthly), "monthly")
        )

        chips.forEach { (chip, freqKey) ->
            val isSelected = freqKey == frequency
            if (isSelected) {
                chip.setBackgroundResource(R.drawable.nb_briefing_freq_chip_active)
                chip.setTextColor(0xFF5057F6.toInt())
            } else {
                chip.setBackgroundResource(R.drawable.nb_briefing_freq_chip_inactive)
                chip.setTextColor(0xFF434343.toInt())
            }
        }
    }

    /**
     * The enable button is enabled only when the topic has non-blank text and frequency is
     * non-empty. For example, topic "AI" with frequency "" gives a disabled button at alpha 0.4.
     * The "yearly" case still counts as a chosen frequency, and the confirm button is not touched
     * here.
     */
    internal fun updateSaveButton(view: View) {
        val topicInput = view.findViewById<EditText>(R.id.topicInput)
        val btnEnable = view.findViewById<TextView>(R.id.btnEnable)
        val hasTopic = !topicInput.text.isNullOrBlank()
        val hasFreq = frequency.isNotEmpty()
        val enabled = hasTopic && hasFreq
        btnEnable.isEnabled = enabled
        if (enabled) {
            btnEnable.setBackgroundResource(R.drawable.nb_briefing_save_btn_bg)
            btnEnable.alpha = 1f
        } else {
            btnEnable.setBackgroundResource(R.drawable.nb_briefing_save_btn_bg)
            btnEnable.alpha = 0.4f
        }
    }

    /**
     * The click handlers pass topic already trimmed; the toast and dismiss happen even when onSave
     * is null.
     */
    internal fun saveConfig(topic: String) {
        Log.d(TAG, "Saving briefing config: topic=$topic, freq=$frequency, time=$reminderTime")

        // 通知外部回调
        onSave?.invoke(topic, frequency, reminderTime)

        Toast.makeText(requireContext(), R.string.nb_briefing_config_saved_toast, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * The toast and dismiss run whether or not extraCallback was invoked; this sheet does not
     * change isEnabled or frequency itself.
     */
    private fun closeBriefing() {
        // The close itself (IndexedCallback 4, set by the sources tab) runs before the toast.
        (extraCallback as? () -> Any?)?.invoke()
        Toast.makeText(requireContext(), R.string.nb_briefing_closed_toast, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    companion object {
        private const val TAG = "BriefingConfigSheet"
    }
}

/*
 * Applies a choice from a DualOptionView to CodeFragment for one selector type. It stores the
 * option and sub-option tags, writes a combined title to the label TextView, marks that selector
 * expanded and toggles it. It then tells the PodcastPlayerListener that its bounds changed.
 */
package cn.pelrodor.ai.home.impl.ui

import android.graphics.Rect
import android.widget.TextView
import kotlin.jvm.internal.Ref
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import app.ui.widget.DualOptionView

class TitleStatusUpdater(
    private val index: Ref.ObjectRef<TextView>,
    private val fragment: CodeFragment,
    private val type: Int
) : (DualOptionView.OptionModel?, DualOptionView.SubOptionModel?) -> Unit {

    override fun invoke(optionModel: DualOptionView.OptionModel?, optionModel2: DualOptionView.SubOptionModel?) {
        if (optionModel != null) {
            val tag = optionModel.tag
            if (tag != null) {
                val tag2 = tag
                this.fragment.setSelection(this.type, tag2)
            }
        }
        // Labels join as title/subtitle: "A" and "B" give "A/B", only "A" gives "A", and only "B"
        // gives "/B"; with no titles at all, the existing label text is left as is.
        val pan = if (optionModel != null) {
            val title = optionModel.title
            if (title != null && title.length > 0) {
                title
            } else {
                ""
            }
        } else {
            ""
        }
        if (optionModel2 != null) {
            val tag3 = optionModel2.tag
            if (tag3 != null) {
                val tag4 = tag3
                this.fragment.setSubSelection(this.type, tag4)
            }
        }
        var fullLabel = pan
        if (optionModel2 != null) {
            val title2 = optionModel2.title
            if (title2 != null && title2.length > 0) {
                val sb = StringBuilder()
                sb.append(fullLabel)
                sb.append("/")
                sb.append(title2)
                fullLabel = sb.toString()
            }
        }
        if (fullLabel.length > 0) {
            // The TextView is read from the Ref at call time, so it may be assigned after this
            // updater is built; a null element skips the update.
            val title3 = this.index.element
            title3?.setText(fullLabel)
        }
        val fragment = this.fragment
        val index = this.type
        when (index) {
            0 -> fragment.envExpanded = true
            1 -> fragment.modelExpanded = true
            2 -> fragment.versionExpanded = true
        }
        this.fragment.toggle(this.type, null)
        val rect = Rect()
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onBoundsChanged(rect)
    }
}

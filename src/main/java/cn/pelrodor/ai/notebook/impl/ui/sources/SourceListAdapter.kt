/*
 * Lists sources with a file-type icon and a checkbox, and keeps a selection keyed by content id.
 * Every change to the selection ends by calling onSelectionChanged with the selected count and the
 * list size, so the host can redraw its totals. That holds for a row click, selectAll, deselectAll
 * and setSources alike.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean

import java.util.Locale

/**
 * 来源列表适配器
 */
class SourceListAdapter(
    val onSelectionChanged: (Int, Int) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconContainer: FrameLayout = view.findViewById(R.id.sourceIconContainer)
        val icon: ImageView = view.findViewById(R.id.sourceIcon)
        val title: TextView = view.findViewById(R.id.sourceTitle)
        val checkIcon: ImageView = view.findViewById(R.id.checkIcon)
    }

    val sources = mutableListOf<SourceItemBean>()
    /**
     * A null content id is stored as an empty string, so all sources without an id are selected
     * and deselected together.
     */
    val selectedIds = mutableSetOf<String>()

    /**
     * Loading new data always clears the selection and reports 0 of the new size.
     */
    fun setSources(data: List<SourceItemBean>) {
        sources.clear()
        sources.addAll(data)
        selectedIds.clear()
        notifyDataSetChanged()
        onSelectionChanged(0, sources.size)
    }

    fun isAllSelected(): Boolean {
        // Compares the set size with the list size; when ids repeat the set is smaller, so this
        // stays false and selectAll reports a count below the list size.
        return selectedIds.size == sources.size && sources.isNotEmpty()
    }

    fun selectAll() {
        selectedIds.clear()
        sources.forEach { source -> selectedIds.add(source.contentId ?: "") }
        notifyDataSetChanged()
        onSelectionChanged(selectedIds.size, sources.size)
    }

    fun deselectAll() {
        selectedIds.clear()
        notifyDataSetChanged()
        onSelectionChanged(0, sources.size)
    }

    /** The chosen sources, in list order. */
    fun getSelectedSources(): List<SourceItemBean> = sources.filter { selectedIds.contains(it.contentId ?: "") }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nb_item_source_manage, parent, false)
        return SourceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SourceViewHolder
        val source = sources[position]

        viewHolder.iconContainer.background = null
        val extra = source.extra
        // The file type falls back to the file name's extension when it is missing or blank
        var fileType = extra?.fileType?.trim()?.toString() ?: ""
        if (fileType.isEmpty()) {
            // Example: with no file type, the name "notes.v2.md" gives "md", while a name with no
            // dot gives an empty type and the default icon.
            fileType = source.fileName?.substringAfterLast('.', "") ?: ""
        }
        // Locale.ROOT keeps uppercasing independent of the device locale, so a lowercase extension
        // matches under any language setting.
        val resId = when (fileType.uppercase(Locale.ROOT)) {
            "PDF" -> R.drawable.nb_ic_format_pdf
            "DOC", "DOCX", "WORD" -> R.drawable.nb_ic_format_docx
            "PPT", "PPTX" -> R.drawable.nb_ic_format_ppt
            "XLS", "XLSX", "CSV" -> R.drawable.nb_ic_format_xls
            "TXT", "TEXT", "EPUB" -> R.drawable.nb_ic_format_txt
            "MD", "MARKDOWN" -> R.drawable.nb_ic_format_md
            "HTML", "HTM" -> R.drawable.nb_ic_format_code
            "JSON" -> R.drawable.nb_ic_format_code
            "XML" -> R.drawable.nb_ic_format_code
            "YAML", "YML" -> R.drawable.nb_ic_format_code
            "PNG", "JPG", "JPEG", "BMP", "GIF", "SVG", "WEBP", "HEIC" -> R.drawable.nb_ic_format_image
            "CODE", "PY", "JS", "TS", "C", "H", "CC", "GO", "KT", "RB", "RS", "SH", "CPP", "JSX", "PHP",
            "SQL", "TSX", "TOML", "JAVA", "SWIFT" -> R.drawable.nb_ic_format_code
            else -> R.drawable.nb_ic_format_default
        }
        viewHolder.icon.setImageResource(resId)
        // Removes any color filter left on a reused holder's icon.
        viewHolder.icon.clearColorFilter()

        val fileName = source.fileName ?: ""
        // An empty or missing file name shows the content id instead.
        viewHolder.title.text = if (fileName.isEmpty()) source.contentId else fileName

        // Uses the same empty-string mapping as the click handler and getSelectedSources.
        val isSelected = selectedIds.contains(source.contentId ?: "")
        viewHolder.checkIcon.setImageResource(
            if (isSelected) R.drawable.nb_search_item_checkbox_checked
            else R.drawable.nb_search_item_checkbox_unchecked
        )

        // The listener captures this bind's source, so a click always acts on the item the row was
        // last bound to.
        viewHolder.itemView.setOnClickListener {
            val id = source.contentId ?: ""
            if (selectedIds.contains(id)) {
                selectedIds.remove(id)
            } else {
                selectedIds.add(id)
            }
            // Every row sharing this id is rebound. The callback carries the new counts to whoever
            // shows the totals.
            sources.forEachIndexed { i, s -> if ((s.contentId ?: "") == id) notifyItemChanged(i) }
            onSelectionChanged(selectedIds.size, sources.size)
        }
    }

    override fun getItemCount() = sources.size
}

/*
 * Binds notebook source files to list rows, each showing a file-type icon, a name and a processing
 * state. The type is inferred from three strings (the extra file type, the content type and the
 * file-name extension), and the first rule that matches wins. Rows still processing are greyed
 * out, show the action area and ignore taps. Other rows pass their bean to the callback when
 * tapped.
 */
package app.notebook.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.IncludeLayoutBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SourceDeleteHandler
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import binder.ItemBinder

/**
 * 文件 Adapter（使用 ItemBinder）
 * 显示文件列表
 */
class SourceAdapter(
    private val callback: SourceDeleteHandler
) : ItemBinder() {

    /**
     * 文件项
     */
    class SourceItem(
        val source: SourceItemBean
    ) : Unique {
        /**
         * The id hashes contentId, else fileName, else the bean's toString.
         */
        override val id: Long
            get() = (source.contentId ?: source.fileName ?: source.toString()).hashCode().toLong()
    }

    class SourceViewHolder(val binding: IncludeLayoutBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.nb_item_source, parent, false)
        return SourceViewHolder(IncludeLayoutBinding.bind(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as SourceViewHolder
        val bean = item as SourceItem
        val context = vh.binding.rootLayout.context
        val sourceBean = bean.source
        
        // 根据后缀名或 fileType 确定文件类型
        val extJson = sourceBean.extra?.fileType?.lowercase() ?: ""
        val contentType = sourceBean.contentType?.lowercase() ?: ""
        val fileName = sourceBean.fileName
        // A name without a dot gives an empty extension: "notes" gives "" while "Report.PDF" gives
        // "pdf".
        val ext = fileName?.substringAfterLast('.', "")?.lowercase() ?: ""
        
        // Order matters because many checks use contains, and the first match wins. A pdf hint in
        // the extra type or the content type beats everything else, and an extra type such as
        // "docx" is caught by the "doc" rule before the xls and txt rules are reached. Only when
        // no rule matches is a non-empty extension passed to SpaceFileType.fromExtension; with no
        // extension the type is UNKNOWN.
        val fileType = when {
            extJson.contains("pdf") || contentType.contains("pdf") || ext == "pdf" -> SpaceFileType.PDF
            extJson.contains("png") || ext == "png" -> SpaceFileType.IMAGE
            extJson.contains("image") || extJson.contains("jpg") || extJson.contains("jpeg") || 
            contentType == "image" || ext == "jpg" || ext == "jpeg" -> SpaceFileType.IMAGE
            extJson.contains("markdown") || extJson.contains("md") || extJson.contains("html") || 
            contentType.contains("html") || contentType.contains("web") || contentType.contains("url") || 
            ext == "md" || ext == "markdown" || ext == "html" -> SpaceFileType.MARKDOWN
            extJson.contains("doc") || contentType.contains("doc") || ext == "doc" || ext == "docx" -> SpaceFileType.DOCX
            extJson.contains("xls") || ext == "xls" || ext == "xlsx" -> SpaceFileType.XLS
            extJson.contains("txt") || ext == "txt" -> SpaceFileType.TXT
            ext.length > 0 -> SpaceFileType.fromExtension(ext)
            else -> SpaceFileType.UNKNOWN
        }
        
        // A type whose small icon id is 0 falls back to the UNKNOWN icon.
        val iconRes = fileType.smallIconResId.takeIf { it != 0 } ?: SpaceFileType.UNKNOWN.smallIconResId
        vh.binding.iconView.setImageResource(iconRes)
        
        // 设置文件名（fileName 为空时使用 contentId）
        val displayName = if (fileName.isNullOrEmpty()) sourceBean.contentId else fileName
        // A null or empty file name shows contentId instead.
        vh.binding.labelView.text = displayName
        
        // 根据状态处理 UI
        val isProcessing = sourceBean.status == "processing"
        // Both branches set colour, visibility and tap handling, since a reused row may carry the
        // opposite state.
        if (isProcessing) {
            // Processing 状态：标题变灰，显示上传中指示器，禁用点击
            vh.binding.labelView.setTextColor(context.getColor(R.color.nb_ink_3))
            vh.binding.actionLayout.visibility = View.VISIBLE
            vh.binding.rootLayout.setOnClickListener(null)
            // Cleared after the listener is removed, because setOnClickListener leaves a view
            // clickable even when given null.
            vh.binding.rootLayout.isClickable = false
        } else {
            // 正常状态：标题正常颜色，隐藏上传中指示器，可以点击
            vh.binding.labelView.setTextColor(context.getColor(R.color.nb_add_title))
            vh.binding.actionLayout.visibility = View.GONE

            // Setting a listener makes the row clickable again; each tap passes this row's bean to
            // the callback.
            vh.binding.rootLayout.setOnClickListener { callback.invoke(sourceBean) }
        }
    }
}

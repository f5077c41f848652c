@file:JvmName("SpaceScholarFileBeanKt")

package cn.pelrodor.ai.spaces.impl.model.file

import androidx.annotation.Keep
import cn.pelrodor.ai.common.doc.DocType
import com.google.gson.annotations.SerializedName

/**
 * A paper (scholar) file of a space: the URL the viewer opens.
 */
@Keep
data class SpaceScholarFileBean(
    @SerializedName("url")
    val url: String? = null,
)

/**
 * Papers are PDF files; no bean opens nothing the viewer can show (DEFAULT).
 */
fun getDocType(bean: SpaceScholarFileBean?): DocType = if (bean == null) DocType.DEFAULT else DocType.PDF

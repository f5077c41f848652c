package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 分享的创作数据对象
 */
@Keep
data class SharedCreationBean(

  @SerializedName("id")
  val id: Long = 0L,

  @SerializedName("gmtCreate")
  val gmtCreate: String? = null,

  @SerializedName("gmtModified")
  val gmtModified: String? = null,

  @SerializedName("collectionId")
  val collectionId: String? = null,

  @SerializedName("contentType")
  val contentType: String? = null,

  @SerializedName("contentId")
  val contentId: String? = null,

  @SerializedName("fileName")
  val fileName: String? = null,

  @SerializedName("summary")
  val summary: String? = null,

  @SerializedName("status")
  val status: String? = null,

  @SerializedName("creator")
  val creator: String? = null,

  @SerializedName("modifier")
  val modifier: String? = null,

  @SerializedName("extra")
  val extra: SharedCreationExtraBean? = null,
)

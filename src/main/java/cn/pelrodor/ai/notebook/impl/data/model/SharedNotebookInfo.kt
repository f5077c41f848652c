package cn.pelrodor.ai.notebook.impl.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 分享记事本数据对象
 */
@Keep
data class SharedNotebookInfo(

  @SerializedName("userId")
  val userId: String? = null,

  @SerializedName("collectionId")
  val collectionId: String? = null,

  @SerializedName("sessionId")
  val sessionId: String? = null,

  @SerializedName("collectionName")
  val collectionName: String? = null,
)

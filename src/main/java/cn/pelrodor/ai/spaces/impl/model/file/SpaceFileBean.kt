/*
 * Models one file entry from the collaboration-space API, parsed by Gson through the serialized
 * names and passed between Android components as a Parcelable. Its SpaceFileExtra is written
 * inline inside the same parcel. merge folds a newer, possibly partial copy of the same entry into
 * this one field by field, preferring the other's non-empty values. Because extra is a var, merge
 * also reassigns this instance's extra before building its result.
 */
package cn.pelrodor.ai.spaces.impl.model.file

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 协作空间接口返回的文件资源
 */
@Keep
data class SpaceFileBean(

    /**
     * 文件修改时间（时间戳）
     */
    @SerializedName("gmtModified")
    val gmtModified: Long = 0L,

    /**
     * 创建人
     */
    @SerializedName("creator")
    val creator: String = "",

    /**
     * 文件名
     */
    @SerializedName("fileName")
    val fileName: String? = null,

    /**
     * 修改人
     */
    @SerializedName("modifier")
    val modifier: String = "",

    /**
     * 文件id
     */
    @SerializedName("contentId")
    val contentId: String,

    /**
     * 文件创建时间（时间戳）
     */
    @SerializedName("gmtCreate")
    val gmtCreate: Long,

    /**
     * 额外参数
     */
    @SerializedName("extra")
    var extra: SpaceFileExtra,

    /**
     * 文件id
     */
    @SerializedName("id")
    val id: String = "",

    /**
     * 所属集合id
     */
    @SerializedName("collectionId")
    val collectionId: String,

    /**
     * 文件类型
     */
    @SerializedName("contentType")
    var contentType: String? = "",

    @SerializedName("status")
    val status: String = ""
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the extra block read in
     * place between gmtCreate and id. Only fileName and contentType may come back null; the other
     * strings are asserted non-null.
     */
    companion object CREATOR : Parcelable.Creator<SpaceFileBean> {
        override fun createFromParcel(parcel: Parcel): SpaceFileBean {
            return SpaceFileBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                SpaceFileExtra.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SpaceFileBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares case-insensitively, so "PAPER" matches; a null contentType gives false.
     */
    fun isPaper(): Boolean {
        return contentType?.lowercase() == "paper"
    }

    /**
     * 用 other 中有值的字段覆盖当前字段，空值保留当前值
     */
    fun merge(other: SpaceFileBean): SpaceFileBean {
        // Runs only when the two extras differ by data-class equality. Inside run, bare names are
        // other.extra's fields and extra is this object's, so the copy starts from other.extra and
        // falls back field by field. As a result, coverPhotoUrl and sourceUrl always come from
        // other. For example, an other fileType of "" with a current "pdf" keeps "pdf", and
        // sessionId becomes "" when both are null.
        if (other.extra != extra) {
            other.extra.run {
                extra = copy(
                    recommendQuestions = recommendQuestions ?: extra.recommendQuestions,
                    fileType = fileType.takeIf { it.isNotEmpty() } ?: extra.fileType,
                    downloadPath = downloadPath.takeIf { !it.isNullOrEmpty() } ?: extra.downloadPath,
                    downloadUrl = downloadUrl.takeIf { !it.isNullOrEmpty() } ?: extra.downloadUrl,
                    fileId = fileId ?: extra.fileId,
                    status = status.takeIf { it.isNotEmpty() } ?: extra.status,
                    ossPath = ossPath.takeIf { !it.isNullOrEmpty() } ?: extra.ossPath,
                    sessionId = sessionId ?: extra.sessionId ?: ""
                )
            }
        }
        // The copy keeps the extra reassigned above. Timestamps count as set only when above zero:
        // an other gmtModified of 0 with a current 1500 keeps 1500. Empty strings keep the current
        // value.
        return copy(
            gmtModified = other.gmtModified.takeIf { it > 0 } ?: gmtModified,
            creator = other.creator.takeIf { it.isNotEmpty() } ?: creator,
            fileName = other.fileName.takeIf { !it.isNullOrEmpty() } ?: fileName,
            modifier = other.modifier.takeIf { it.isNotEmpty() } ?: modifier,
            contentId = other.contentId.takeIf { it.isNotEmpty() } ?: contentId,
            gmtCreate = other.gmtCreate.takeIf { it > 0 } ?: gmtCreate,
            id = other.id.takeIf { it.isNotEmpty() } ?: id,
            collectionId = other.collectionId.takeIf { it.isNotEmpty() } ?: collectionId,
            contentType = other.contentType.takeIf { !it.isNullOrEmpty() } ?: contentType,
            status = other.status.takeIf { it.isNotEmpty() } ?: status
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(gmtModified)
        dest.writeString(creator)
        dest.writeString(fileName)
        dest.writeString(modifier)
        dest.writeString(contentId)
        dest.writeLong(gmtCreate)
        extra.writeToParcel(dest, flags)
        dest.writeString(id)
        dest.writeString(collectionId)
        dest.writeString(contentType)
        dest.writeString(status)
    }
}

/*
 * Groups SupportType entries under a type, optional app codes and an upload limit, deserialized by
 * Gson and sent between Android components as a Parcelable. writeToParcel writes the scalar
 * fields, then a count, then each nested SupportType through its own writeToParcel.
 * createFromParcel reads them back in exactly that order, so the two methods must change together.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SupportTypeV2(

    @SerializedName("type")
    val type: String = "",

    @SerializedName("appCodes")
    val appCodes: List<String>? = listOf(),

    @SerializedName("maxUploadSize")
    val maxUploadSize: Int = 0,

    @SerializedName("supports")
    val supportTypes: List<SupportType> = listOf(),
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeStringList(appCodes)
        dest.writeInt(maxUploadSize)
        val mDataSize = supportTypes.size
        // The count is needed because each nested entry is written inline with no length of its
        // own, so the reader must know how many entries to consume.
        dest.writeInt(mDataSize)
        for(item in supportTypes){
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SupportTypeV2> {
            override fun createFromParcel(parcel: Parcel): SupportTypeV2 {
                val type = parcel.readString()!!;
                // createStringArrayList gives null when writeStringList was handed a null list,
                // and the nullable appCodes accepts that.
                val codes = parcel.createStringArrayList()
                val maxUploadSize = parcel.readInt();
                val mDataSize = parcel.readInt()
                val dataSetTmp = ArrayList<SupportType>(mDataSize)
                for (i in 0 until mDataSize) {
                    dataSetTmp.add(
                        SupportType.CREATOR.createFromParcel(parcel)
                    )
                }
                return SupportTypeV2(type, codes, maxUploadSize, dataSetTmp)
            }

            override fun newArray(size: Int): Array<SupportTypeV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * One recommended question: the text shown on screen and the query string. Gson reads it, and it
 * is written to a Parcel as two strings in field order.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecQuestionBean(
        @SerializedName("displayText")
        val displayText: String = "",
        @SerializedName("query")
        val query: String = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayText)
        dest.writeString(query)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ManusFormat calls createFromParcel directly inside its own loop. This reader must therefore
     * consume exactly the two strings that writeToParcel writes.
     */
    companion object CREATOR : Parcelable.Creator<RecQuestionBean> {
        override fun createFromParcel(parcel: Parcel): RecQuestionBean {
            // Both reads use !!, so a null string in the parcel throws. The order must match
            // writeToParcel: displayText first, then query.
            return RecQuestionBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RecQuestionBean?> {
            return arrayOfNulls(size)
        }
    }
}

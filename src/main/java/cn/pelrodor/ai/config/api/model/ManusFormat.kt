/*
 * Holds a key and a list of recommended questions, which Gson fills from the "key" and "recommend"
 * JSON fields. It writes itself into an Android Parcel by hand: first the key, then the list size,
 * then each question through RecQuestionBean's own writer. createFromParcel reads these back in
 * the same order, so the two methods must always change together.
 */
package cn.pelrodor.ai.config.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ManusFormat(
        @SerializedName("key")
        val key : String,
        @SerializedName("recommend")
        val questions: List<RecQuestionBean>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ManusFormat> {
        override fun createFromParcel(parcel: Parcel): ManusFormat {
            // The key is read with !!, so a parcel holding null at this position throws instead of
            // building the object.
            val key = parcel.readString()!!
            // The count written before the items says how many questions follow. A size of 2, for
            // example, reads two displayText/query string pairs.
            val size = parcel.readInt()
            val questions = ArrayList<RecQuestionBean>(size)
            for (i in 0 until size) {
                questions.add(RecQuestionBean.createFromParcel(parcel))
            }
            return ManusFormat(key, questions)
        }

        override fun newArray(size: Int): Array<ManusFormat?> {
            return arrayOfNulls(size)
        }
    }
}

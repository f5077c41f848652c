/*
 * Holds a user's subscription type, time window, point balances, consumption records and extra
 * info as Gson parses them, and derives a display end date and a point total. Parceling writes
 * each nullable field as an int presence flag and then its value. It nests records and ExtInfo by
 * calling their parcel methods on the same Parcel, so createFromParcel must read everything in
 * exactly that order.
 */
package cn.pelrodor.ai.account.impl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class UserBenefitBean(
    @SerializedName("subscriptionType")
    val subscriptionType: String = FREE,
    @SerializedName("startTime")
    val startTime: Long? = 0L,
    @SerializedName("endTime")
    val endTime: Long? = 0L,
    @SerializedName("freePoints")
    val freePoints: Int = 0,
    @SerializedName("memberPoints")
    val memberPoints: Int? = 0,
    @SerializedName("permanentPoints")
    val permanentPoints: Int = 0,
    @SerializedName("userConsumeRecordVOList")
    val consumeRecords: List<ConsumeRecordBean> = emptyList(),
    @SerializedName("extInfo")
    val extInfo: ExtInfo? = null,
) : Parcelable {

    val formattedEndDate: String
        get() {
            // A null or zero endTime gives an empty string. Otherwise endTime is read as epoch
            // milliseconds and formatted in the default locale and time zone.
            if (endTime == null || endTime == 0L) {
                return ""
            }
            val date = Date(endTime)
            val format = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            return format.format(date)
        }

    /**
     * Members count memberPoints, with null as 0, and everyone else counts freePoints;
     * permanentPoints is added in both cases. For example, MEMBER with memberPoints 100,
     * freePoints 20 and permanentPoints 5 gives 105.
     */
    val totalPoints: Int
        get() = (if (isMember) (memberPoints ?: 0) else freePoints) + permanentPoints

    val isMember: Boolean
        get() = subscriptionType == MEMBER

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(subscriptionType)
            // A 0 flag means null, and a 1 flag is followed by the value; createFromParcel reads
            // the flag first in the same way.
            if (startTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(startTime)
            }
            if (endTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endTime)
            }
            writeInt(freePoints)
            if (memberPoints == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(memberPoints)
            }
            writeInt(permanentPoints)

            // The count comes before the records so the reader knows how many to rebuild; an empty
            // list writes only 0.
            writeInt(consumeRecords.size)
            consumeRecords.forEach {
                it.writeToParcel(dest, flags)
            }

            if (extInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                extInfo.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UserBenefitBean> {

        /**
         * FREE is the default. Any subscriptionType other than exactly MEMBER makes isMember
         * false.
         */
        private const val FREE: String = "FREE"
        private const val MEMBER: String = "MEMBER"

        override fun createFromParcel(parcel: Parcel): UserBenefitBean {
            return UserBenefitBean(
                subscriptionType = parcel.readString()!!,
                startTime = if (parcel.readInt() == 0) null else {
                    parcel.readLong()
                },
                endTime = if (parcel.readInt() == 0) null else {
                    parcel.readLong()
                },
                freePoints = parcel.readInt(),
                memberPoints = if (parcel.readInt() == 0) null else {
                    parcel.readInt()
                },
                permanentPoints = parcel.readInt(),
                consumeRecords = with(parcel) {
                    // Reads the count and then that many records in sequence, each taking three
                    // strings and one int.
                    val size = readInt()
                    List(size) {
                        ConsumeRecordBean.createFromParcel(this)
                    }
                },
                extInfo = if (parcel.readInt() == 0) null else {
                    ExtInfo.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<UserBenefitBean?> {
            return arrayOfNulls(size)
        }
    }

}

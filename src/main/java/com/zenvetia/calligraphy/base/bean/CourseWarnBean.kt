/*
 * Carries one course reminder between components through a Parcel. writeToParcel and
 * createFromParcel must keep the same field order and types. videoSourcePro and cardType are
 * nullable, so they go through writeValue and readValue, which record null or a boxed Integer; the
 * other ints and the long use fixed-width writes. A new field must be added at the same position
 * on both sides.
 */
package com.zenvetia.calligraphy.base.bean

import android.os.Parcel
import android.os.Parcelable

/** A paid live course about to start or live now (cardType 1), as the live reminder shows it. */
data class CourseWarnBean(
    val id: Int = 0,
    val roundId: Int = 0,
    val liveId: Int = 0,
    val liveType: Int = 0,
    val courseName: String? = null,
    val brandId: Int = 0,
    val startTimeStamp: Long = 0,
    val platformType: Int = 0,
    val videoSourcePro: Int? = null,
    val photoUrl: String? = null,
    val cardType: Int? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id); dest.writeInt(roundId); dest.writeInt(liveId); dest.writeInt(liveType)
        dest.writeString(courseName); dest.writeInt(brandId); dest.writeLong(startTimeStamp)
        dest.writeInt(platformType); dest.writeValue(videoSourcePro); dest.writeString(photoUrl)
        dest.writeValue(cardType)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * lookups need.
     */
    companion object CREATOR : Parcelable.Creator<CourseWarnBean> {
        override fun createFromParcel(p: Parcel) = CourseWarnBean(
            p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readString(), p.readInt(), p.readLong(),
            p.readInt(), p.readValue(null) as Int?, p.readString(), p.readValue(null) as Int?
        )

        override fun newArray(size: Int) = arrayOfNulls<CourseWarnBean>(size)
    }
}

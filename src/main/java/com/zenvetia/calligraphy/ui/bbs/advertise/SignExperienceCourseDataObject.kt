/*
 * Carries the sign-up result through a Parcel with a hand-written CREATOR. The three strings are
 * written and read in the same order, orderNo, wxChatCode, wxChatId; changing the order on one
 * side alone would put each value into the wrong field. @JvmField exposes CREATOR as the static
 * field Parcelable lookups need.
 */
package com.zenvetia.calligraphy.ui.bbs.advertise

import android.os.Parcel
import android.os.Parcelable
import com.zenvetia.calligraphy.base.IKeepEntity

/** The result of signing up for an experience course: the order and the teacher's WeChat (QR image url, id). */
data class SignExperienceCourseDataObject(
    val orderNo: String? = null,
    val wxChatCode: String? = null,
    val wxChatId: String? = null
) : IKeepEntity, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignExperienceCourseDataObject> =
            object : Parcelable.Creator<SignExperienceCourseDataObject> {
                override fun newArray(size: Int): Array<SignExperienceCourseDataObject?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel) =
                    SignExperienceCourseDataObject(parcel.readString(), parcel.readString(), parcel.readString())
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderNo)
        out.writeString(wxChatCode)
        out.writeString(wxChatId)
    }
}

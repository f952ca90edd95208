/*
 * Holds one recommended column's id, topic and picture address. Moshi's generated adapter maps it
 * to JSON, and the Parcelable code lets it be passed between Android components.
 */
package com.zenvetia.dailystudy.usercenter.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.zenvetia.calligraphy.base.IKeepEntity

@JsonClass(generateAdapter = true)
data class RecommendColumnBean (
    val columnId: Int,
    val columnTopic: String?,
    val pic: String?
) : IKeepEntity, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendColumnBean> =
            object : Parcelable.Creator<RecommendColumnBean> {
                override fun newArray(size: Int): Array<RecommendColumnBean?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): RecommendColumnBean =
                    RecommendColumnBean(
                        parcel.readInt(), parcel.readString(), parcel.readString()
                    )
            }
    }

    override fun describeContents(): Int = 0
    /**
     * The order must match createFromParcel: int, topic, then pic. Swapping either side silently
     * exchanges topic and pic.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(columnId)
        out.writeString(columnTopic)
        out.writeString(pic)
    }
}

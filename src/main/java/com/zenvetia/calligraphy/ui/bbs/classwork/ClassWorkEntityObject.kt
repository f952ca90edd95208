/*
 * Passes one homework reference between screens as a Parcelable. homeworkId is written as an int
 * and title as a nullable string, and createFromParcel reads them back in that order. The
 * @JvmField CREATOR is the static field the platform uses to rebuild the object.
 */
package com.zenvetia.calligraphy.ui.bbs.classwork

import android.os.Parcel
import android.os.Parcelable

/** A BF class lesson's homework, handed to the homework screen: which homework of the class, and its title. */
data class ClassWorkEntityObject(val homeworkId: Int, val title: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassWorkEntityObject> = object : Parcelable.Creator<ClassWorkEntityObject> {
            override fun newArray(size: Int): Array<ClassWorkEntityObject?> = arrayOfNulls(size)
            override fun createFromParcel(parcel: Parcel) = ClassWorkEntityObject(parcel.readInt(), parcel.readString())
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(homeworkId)
        out.writeString(title)
    }
}

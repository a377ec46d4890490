/*
 * Holds the item a program content points to: a title, a token string, an integer duration, an id
 * and a list of Teacher objects. All of these pass through a Parcel in that order, and CREATOR
 * rebuilds the object from it.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Target() : Parcelable {

    var title: String? = null
    var sambatech_token: String? = null
    var duration: Int = 0
    var id: String? = null
    var teacher: List<Teacher>? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        sambatech_token = parcel.readString()
        duration = parcel.readInt()
        id = parcel.readString()
        // Teacher is passed as the Creator that rebuilds each element written by writeTypedList. A
        // null list written there comes back as null.
        teacher = parcel.createTypedArrayList(Teacher)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(sambatech_token)
        parcel.writeInt(duration)
        parcel.writeString(id)
        parcel.writeTypedList(teacher)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            return Target(parcel)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }
}

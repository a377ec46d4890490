/*
 * Holds a subject with only a title and an id, written to and read from a Parcel title first and
 * then id. CREATOR rebuilds it through the Parcel constructor.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class Subject() : Parcelable {
    var title: String? = null
    var id: String? = null

    /**
     * Reading id before title would swap the two strings without any error, since both are
     * strings.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Subject> {
        override fun createFromParcel(parcel: Parcel): Subject {
            return Subject(parcel)
        }

        override fun newArray(size: Int): Array<Subject?> {
            return arrayOfNulls(size)
        }
    }
}

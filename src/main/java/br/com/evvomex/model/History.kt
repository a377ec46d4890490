/*
 * Parcelable wrapper for one nullable status string; the parcel holds only that string, written
 * and read in the same slot, and a null status comes back as null after the round trip.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class History() :Parcelable {
    var status: String? = null

    constructor(parcel: Parcel) : this() {
        status = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<History> {
        override fun createFromParcel(parcel: Parcel): History {
            return History(parcel)
        }

        override fun newArray(size: Int): Array<History?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a single nullable url and carries it across an Android Parcel as one string, which the
 * parcel constructor reads back.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Billet() : Parcelable {

    var url: String? = null

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Billet> {
        override fun createFromParcel(parcel: Parcel): Billet {
            return Billet(parcel)
        }

        override fun newArray(size: Int): Array<Billet?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable reference carrying an id, a title and a slug, all nullable strings. writeToParcel and
 * the parcel constructor must keep the order id, title, slug; swapping two lines on only one side
 * silently swaps those values after the round trip.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Id() : Parcelable {
    var id: String? = null
    var title: String? = null
    var slug: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        slug = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Id> {
        override fun createFromParcel(parcel: Parcel): Id {
            return Id(parcel)
        }

        override fun newArray(size: Int): Array<Id?> {
            return arrayOfNulls(size)
        }
    }
}

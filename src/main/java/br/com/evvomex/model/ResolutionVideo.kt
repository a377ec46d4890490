/*
 * Passes a video reference made of three nullable strings through a Parcel, in the order
 * defaultPlayer, _id, slug. CREATOR rebuilds it with the Parcel constructor.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class ResolutionVideo() : Parcelable {

    var defaultPlayer: String? = null
    var _id: String? = null
    var slug: String? = null

    constructor(parcel: Parcel) : this() {
        defaultPlayer = parcel.readString()
        _id = parcel.readString()
        slug = parcel.readString()
    }

    /**
     * All three values are strings, so swapping two writes without swapping the reads would put
     * one value into another field without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultPlayer)
        parcel.writeString(_id)
        parcel.writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResolutionVideo> {
        override fun createFromParcel(parcel: Parcel): ResolutionVideo {
            return ResolutionVideo(parcel)
        }

        override fun newArray(size: Int): Array<ResolutionVideo?> {
            return arrayOfNulls(size)
        }
    }
}

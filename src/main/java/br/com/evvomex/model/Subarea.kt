/*
 * Holds a subarea: its id, slug, title, a nested Content object under contentCount, and the slug
 * of its area. All of these are copied across a Parcel in that order.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Subarea() : Parcelable {

    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var contentCount: Content? = null
    var area_slug: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        slug = parcel.readString()
        title = parcel.readString()
        // Uses Content's class loader so the nested object can be rebuilt. A null written by
        // writeParcelable comes back as null.
        contentCount = parcel.readParcelable(Content::class.java.classLoader)
        area_slug = parcel.readString()
    }

    /**
     * This order must match the constructor's reads, including the nested Content in the fourth
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(slug)
        parcel.writeString(title)
        parcel.writeParcelable(contentCount, flags)
        parcel.writeString(area_slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Subarea> {
        override fun createFromParcel(parcel: Parcel): Subarea {
            return Subarea(parcel)
        }

        override fun newArray(size: Int): Array<Subarea?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a single nullable Id and parcels it so a Level can be passed between Android components.
 * Writing and reading each touch only that one field.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class Level() : Parcelable {
        var id: br.com.evvomex.model.Id? = null

        constructor(parcel: Parcel) : this() {
                // Reads with Id's class loader. A null id written by writeParcelable comes back as
                // null.
                id = parcel.readParcelable(Id::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(id, flags)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<br.com.evvomex.model.Level> {
                override fun createFromParcel(parcel: Parcel): br.com.evvomex.model.Level {
                        return br.com.evvomex.model.Level(parcel)
                }

                override fun newArray(size: Int): Array<br.com.evvomex.model.Level?> {
                        return arrayOfNulls(size)
                }
        }
}

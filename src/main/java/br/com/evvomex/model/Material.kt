/*
 * Declares a Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing. As a result, every round trip through the CREATOR yields a new, empty Material.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class Material() : Parcelable {

        constructor(parcel: Parcel) : this() {
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        companion object CREATOR : Parcelable.Creator<Material> {
                override fun createFromParcel(parcel: Parcel): Material {
                        return Material(parcel)
                }

                override fun newArray(size: Int): Array<Material?> {
                        return arrayOfNulls(size)
                }
        }
}

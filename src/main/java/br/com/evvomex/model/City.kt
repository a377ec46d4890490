/*
 * Pairs a nullable numeric id with a name, uses the name as its text, and carries both through an
 * Android Parcel.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

data class City(var id: Int? = null, var name: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString())

    override fun toString(): String {
        // When the name is null, this falls back to the default text.
        return this.name ?: super.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds an Int count and a Double value and travels as a Parcelable, the Int first, then the
 * Double. Defaults are 0 and 0.0, and the parcel constructor reads in write order, so a count of 3
 * with value 49.9 comes back unchanged.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Installment() : Parcelable {
    var count = 0
    var value = 0.0

    constructor(parcel: Parcel) : this() {
        count = parcel.readInt()
        value = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeDouble(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Installment>{
        override fun createFromParcel(parcel: Parcel): Installment {
            return Installment(parcel)
        }

        override fun newArray(size: Int): Array<Installment?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a state with an optional numeric id, an abbreviation and a description, parcelled in that
 * field order.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class State(

        var id: Int? = null,
        var abbreviation: String? = null,
        var description: String? = null

) : Parcelable {
    /**
     * readValue pairs with writeValue, which stores a type tag, so a null id survives the round
     * trip. The as? cast leaves id null if the value read is not an Int.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Prefers description, then abbreviation, then the default object text. For example, a State
     * with abbreviation "SP" and no description prints "SP".
     */
    override fun toString(): String {
        return description ?: abbreviation ?: super.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(abbreviation)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(parcel: Parcel): State {
            return State(parcel)
        }

        override fun newArray(size: Int): Array<State?> {
            return arrayOfNulls(size)
        }
    }
}

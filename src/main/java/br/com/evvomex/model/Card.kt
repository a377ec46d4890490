/*
 * Holds a card number, holder name, expiration date and security code as nullable strings, and
 * copies them through an Android Parcel.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Card() : Parcelable {

    var card_number: String? = null
    var card_holder_name: String? = null
    var card_expiration_date: String? = null
    var card_cvv: String? = null

    constructor(parcel: Parcel) : this() {
        // Reads the four strings in exactly the order writeToParcel writes them. Swapping any two
        // lines would put values into the wrong fields without raising an error.
        card_number = parcel.readString()
        card_holder_name = parcel.readString()
        card_expiration_date = parcel.readString()
        card_cvv = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(card_number)
        parcel.writeString(card_holder_name)
        parcel.writeString(card_expiration_date)
        parcel.writeString(card_cvv)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(parcel)
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one answer option with its text, a second text field, three flags and an exercise id, and
 * copies it to and from an Android Parcel. The parcel constructor must read the fields in the same
 * order that writeToParcel writes them, or values land in the wrong fields.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Alternative(): Parcelable {

    var _id: String? = null
    var text: String? = null
    var textBackup: String? = null
    var correct: Boolean = false
    var selected: Boolean = false
    var deleted: Boolean = false
    var idExercise: String? = null

    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        text = parcel.readString()
        textBackup = parcel.readString()
        // Each Boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        correct = parcel.readByte() != 0.toByte()
        selected = parcel.readByte() != 0.toByte()
        deleted = parcel.readByte() != 0.toByte()
        idExercise = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(text)
        parcel.writeString(textBackup)
        parcel.writeByte(if (correct) 1 else 0)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (deleted) 1 else 0)
        parcel.writeString(idExercise)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Alternative> {
        override fun createFromParcel(parcel: Parcel): Alternative {
            return Alternative(parcel)
        }

        override fun newArray(size: Int): Array<Alternative?> {
            return arrayOfNulls(size)
        }
    }
}

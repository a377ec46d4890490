/*
 * Extends CourseBase with an id, subtitle, program list, level, timestamps and two flags. It
 * parcels the base fields first and its own fields after them. Its CREATOR builds a CourseDetails,
 * so reading through it restores the full subclass and not only the base part.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class CourseDetails : CourseBase, Parcelable {

    var _id: String? = null
    var subtitle: String? = null
    var programs: List<Program>? = null
    var level: String? = null
    var display: Boolean = false
    var createdAt: String? = null
    var updatedAt: String? = null
    var remembering: Boolean = false

    constructor() : super()

    // Base fields come first, matching writeToParcel
    constructor(parcel: Parcel) : super(parcel) {
        _id = parcel.readString()
        subtitle = parcel.readString()
        // Programs are rebuilt with Program.CREATOR; a null list written by writeTypedList reads
        // back as null.
        programs = parcel.createTypedArrayList(Program.CREATOR)
        level = parcel.readString()
        display = parcel.readByte() != 0.toByte()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        remembering = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The super call writes the seventeen CourseBase values. Without it, the constructor's
        // super(parcel) would consume this class's own fields as if they were base fields.
        super.writeToParcel(parcel, flags)
        parcel.writeString(_id)
        parcel.writeString(subtitle)
        parcel.writeTypedList(programs)
        parcel.writeString(level)
        parcel.writeByte(if (display) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeByte(if (remembering) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseDetails> {
        override fun createFromParcel(parcel: Parcel): CourseDetails {
            return CourseDetails(parcel)
        }

        override fun newArray(size: Int): Array<CourseDetails?> {
            return arrayOfNulls(size)
        }
    }
}

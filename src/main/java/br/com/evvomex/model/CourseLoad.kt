/*
 * Course detail passed between components as a Parcelable on top of CourseBase: subtitle, level,
 * full Program objects, display and remembering flags, timestamps and the selected program.
 * Reading and writing mirror each other field by field, after the superclass part.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class CourseLoad : CourseBase, Parcelable{
    var id: String? = null
    var subtitle: String? = null
    var level: String? = null
    var programs: List<Program>? = null
    var display = false
    var createdAt: String? = null
    var updatedAt: String? = null
    var remembering = false
    var selectedProgramObject: Program? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()
        subtitle = parcel.readString()
        level = parcel.readString()
        // Program's companion serves as the Creator; a null list written by writeTypedList reads
        // back as null, not as an empty list.
        programs = parcel.createTypedArrayList(Program)
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads as true.
        display = parcel.readByte() != 0.toByte()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        remembering = parcel.readByte() != 0.toByte()
        // Program's class loader lets the nested Parcelable be rebuilt; a null selection written
        // by writeParcelable reads back as null.
        selectedProgramObject = parcel.readParcelable(Program::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(id)
        parcel.writeString(subtitle)
        parcel.writeString(level)
        parcel.writeTypedList(programs)
        parcel.writeByte(if (display) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeByte(if (remembering) 1 else 0)
        parcel.writeParcelable(selectedProgramObject, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseLoad> {
        override fun createFromParcel(parcel: Parcel): CourseLoad {
            return CourseLoad(parcel)
        }

        override fun newArray(size: Int): Array<CourseLoad?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Course summary passed between Android components as a Parcelable. It extends CourseBase with
 * program and tag lists, a level, an id and four integer counters. The parcel constructor and
 * writeToParcel must stay in step: the superclass part comes first, then these eight fields in one
 * fixed order. Identity depends on id alone, ignoring case.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable
import br.com.evvomex.common.extension.ignoreCaseHashCode

open class CourseGeneral : CourseBase, Parcelable{
    var programs: List<String>? = null
    var tags: List<String>? = null
    var level: String? = null
    var id: String? = null
    var userProgram = 0
    var courseProgram = 0
    var programCount = 0
    var order = 0

    constructor() : super()

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on
     * only one side shifts every later read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        programs = parcel.createStringArrayList()
        tags = parcel.createStringArrayList()
        level = parcel.readString()
        id = parcel.readString()
        userProgram = parcel.readInt()
        courseProgram = parcel.readInt()
        programCount = parcel.readInt()
        order = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeStringList(programs)
        parcel.writeStringList(tags)
        parcel.writeString(level)
        parcel.writeString(id)
        parcel.writeInt(userProgram)
        parcel.writeInt(courseProgram)
        parcel.writeInt(programCount)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only id counts, compared case-insensitively, so "ABC" matches "abc"; because the nullable
     * String equals is used, two instances whose ids are both null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CourseGeneral) return false
        return other.id.equals(id, ignoreCase = true)
    }

    /**
     * Must stay consistent with equals, so ids that differ only in case have to hash alike.
     */
    override fun hashCode(): Int {
        return id.ignoreCaseHashCode()
    }

    companion object CREATOR : Parcelable.Creator<CourseGeneral> {
        override fun createFromParcel(parcel: Parcel): CourseGeneral {
            return CourseGeneral(parcel)
        }

        override fun newArray(size: Int): Array<CourseGeneral?> {
            return arrayOfNulls(size)
        }
    }
}

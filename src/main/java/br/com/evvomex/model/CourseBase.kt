/*
 * Holds the shared description of a course: text fields, dates kept as strings, and two flags,
 * with Parcel read and write methods. CourseDetails extends it and writes its own fields after
 * these, so the order here also fixes where the subclass fields begin in the parcel. isStarted and
 * isDropped report progress only by checking whether startedAt and droppedOut are set.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class CourseBase() : Parcelable {

    var colorDetails:String? = null
    var kind: String? = null
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var recommendedTo: String? = null
    var color:String? = null
    var year:String? = null
    var slug:String? = null
    var startDate:String? = null
    var endDate:String? = null
    var startedAt:String? = null
    var droppedOut:String? = null
    var adPromoteAfter:String? = null
    var adPromoteUntil:String? = null
    var showAd:Boolean = false
    var somethingDone:Boolean = false

    constructor(parcel: Parcel) : this() {
        colorDetails = parcel.readString()
        kind = parcel.readString()
        type = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        recommendedTo = parcel.readString()
        color = parcel.readString()
        year = parcel.readString()
        slug = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        startedAt = parcel.readString()
        droppedOut = parcel.readString()
        adPromoteAfter = parcel.readString()
        adPromoteUntil = parcel.readString()
        // The two flags are read last, as bytes, mirroring the end of writeToParcel; a nonzero
        // byte reads as true.
        showAd = parcel.readByte() != 0.toByte()
        somethingDone = parcel.readByte() != 0.toByte()
    }

    fun isStarted() :Boolean {
        // Returns true as soon as startedAt holds any value, even an empty string. The date text
        // is never parsed.
        return startedAt != null
    }

    fun isDropped() : Boolean {
        return droppedOut != null
    }

    /**
     * Writes seventeen values (fifteen strings, then two flag bytes) in the order the parcel
     * constructor reads them. A new field has to be added at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(colorDetails)
        parcel.writeString(kind)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(recommendedTo)
        parcel.writeString(color)
        parcel.writeString(year)
        parcel.writeString(slug)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(startedAt)
        parcel.writeString(droppedOut)
        parcel.writeString(adPromoteAfter)
        parcel.writeString(adPromoteUntil)
        parcel.writeByte(if (showAd) 1 else 0)
        parcel.writeByte(if (somethingDone) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseBase> {
        override fun createFromParcel(parcel: Parcel): CourseBase {
            return CourseBase(parcel)
        }

        override fun newArray(size: Int): Array<CourseBase?> {
            return arrayOfNulls(size)
        }
    }
}

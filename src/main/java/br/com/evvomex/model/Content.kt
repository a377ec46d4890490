/*
 * Counts the lessons, materials, exercises and practice tests for a slug, and passes them through
 * an Android Parcel. Area embeds one of these as its contentCount.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Content() : Parcelable {

    var slug: String? = null
    /**
     * The counts are non-null Ints that default to 0, so each is a number both before and after a
     * parcel round trip.
     */
    var lesson: Int = 0
    var material: Int = 0
    var exercise: Int = 0
    var practiceTest:Int = 0

    constructor(parcel: Parcel) : this() {
        slug = parcel.readString()
        lesson = parcel.readInt()
        material = parcel.readInt()
        exercise = parcel.readInt()
        practiceTest = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeInt(lesson)
        parcel.writeInt(material)
        parcel.writeInt(exercise)
        parcel.writeInt(practiceTest)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel)
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}

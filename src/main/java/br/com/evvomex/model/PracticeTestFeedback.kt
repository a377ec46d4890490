/*
 * Carries course, program and content ids with a download status and two size counters through a
 * Parcel. The Parcel constructor reads the three Strings, the Int and the two Longs in the order
 * writeToParcel writes them. CREATOR's createFromParcel delegates to that constructor, and
 * newArray returns an array of nulls for the framework to fill.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class PracticeTestFeedback() : Parcelable {

    var idCourse : String? = null
    var idProgram : String? = null
    var idContent : String? = null
    var download_status = 0
    var size = 0L
    var sizeDownloaded = 0L

    constructor(parcel: Parcel) : this() {
        idCourse = parcel.readString()
        idProgram = parcel.readString()
        idContent = parcel.readString()
        download_status = parcel.readInt()
        size = parcel.readLong()
        sizeDownloaded = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idCourse)
        parcel.writeString(idProgram)
        parcel.writeString(idContent)
        parcel.writeInt(download_status)
        parcel.writeLong(size)
        parcel.writeLong(sizeDownloaded)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeTestFeedback> {
        override fun createFromParcel(parcel: Parcel): PracticeTestFeedback {
            return PracticeTestFeedback(parcel)
        }

        override fun newArray(size: Int): Array<PracticeTestFeedback?> {
            return arrayOfNulls(size)
        }
    }

}

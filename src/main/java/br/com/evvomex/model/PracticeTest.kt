/*
 * Bundles a practice test session's start and finish strings and remaining time with its nested
 * test model and feedback, plus course, program and content ids and download counters, and moves
 * them all through a Parcel. The Parcel constructor mirrors writeToParcel field by field, so a new
 * field must be added at the same position in both.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class PracticeTest() : Parcelable {

    var slug : String? = null
    var start: String? = null
    var timeLeft: Int = 0
    var finish: String? = null
    var practicetest : PracticeTestModel? = null
    var feedback : PracticeTestFeedback? = null

    var idCourse : String? = null
    var idProgram : String? = null
    var idContent : String? = null
    var download_status = 0
    var size = 0L
    var sizeDownloaded = 0L

    constructor(parcel: Parcel) : this() {
        slug = parcel.readString()
        start = parcel.readString()
        timeLeft = parcel.readInt()
        finish = parcel.readString()
        // Each nested object is read with its own class's loader so the Parcel can find its
        // CREATOR. A null written by writeParcelable comes back as null here.
        practicetest = parcel.readParcelable(PracticeTestModel::class.java.classLoader)
        feedback = parcel.readParcelable(PracticeTestFeedback::class.java.classLoader)
        idCourse = parcel.readString()
        idProgram = parcel.readString()
        idContent = parcel.readString()
        download_status = parcel.readInt()
        size = parcel.readLong()
        sizeDownloaded = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(slug)
        parcel.writeString(start)
        parcel.writeInt(timeLeft)
        parcel.writeString(finish)
        parcel.writeParcelable(practicetest, flags)
        parcel.writeParcelable(feedback, flags)
        parcel.writeString(idCourse)
        parcel.writeString(idProgram)
        parcel.writeString(idContent)
        parcel.writeInt(download_status)
        parcel.writeLong(size)
        parcel.writeLong(sizeDownloaded)
    }

    /**
     * Zero says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeTest> {
        override fun createFromParcel(parcel: Parcel): PracticeTest {
            return PracticeTest(parcel)
        }

        override fun newArray(size: Int): Array<PracticeTest?> {
            return arrayOfNulls(size)
        }
    }
}

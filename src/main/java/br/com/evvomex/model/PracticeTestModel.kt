/*
 * Describes a practice test with its list of Exercise questions and the same id and download
 * fields as PracticeTest, and moves it all through a Parcel. The questions are written last with
 * writeTypedList and rebuilt last with createTypedArrayList, each item passing through the
 * Exercise companion. The scalar fields before them must therefore keep the same order on both
 * sides.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class PracticeTestModel() : Parcelable {

    /**
     * Null is allowed here. writeTypedList then writes a -1 length and createTypedArrayList
     * returns null, so a missing list stays null rather than becoming empty.
     */
    var practiceTestQuestions: ArrayList<Exercise>? = null
    var title: String? = null
    var paid: Boolean = false
    var slug: String? = null
    var id: String? = null
    var finish: String? = null

    var idCourse : String? = null
    var idProgram : String? = null
    var idContent : String? = null
    var download_status = 0
    var size = 0L
    var sizeDownloaded = 0L

    /**
     * Reads in the order writeToParcel writes: title, paid, slug, id, finish, the three ids, the
     * status Int, the two Longs, then the questions.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        paid = parcel.readByte() != 0.toByte()
        slug = parcel.readString()
        id = parcel.readString()
        finish = parcel.readString()
        idCourse = parcel.readString()
        idProgram = parcel.readString()
        idContent = parcel.readString()
        download_status = parcel.readInt()
        size = parcel.readLong()
        sizeDownloaded = parcel.readLong()
        practiceTestQuestions = parcel.createTypedArrayList(Exercise)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // paid goes out as one byte, 1 or 0, and the constructor treats any nonzero byte as true.
        parcel.writeByte(if (paid) 1 else 0)
        parcel.writeString(slug)
        parcel.writeString(id)
        parcel.writeString(finish)
        parcel.writeString(idCourse)
        parcel.writeString(idProgram)
        parcel.writeString(idContent)
        parcel.writeInt(download_status)
        parcel.writeLong(size)
        parcel.writeLong(sizeDownloaded)
        parcel.writeTypedList(practiceTestQuestions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PracticeTestModel> {
        override fun createFromParcel(parcel: Parcel): PracticeTestModel {
            return PracticeTestModel(parcel)
        }

        override fun newArray(size: Int): Array<PracticeTestModel?> {
            return arrayOfNulls(size)
        }
    }
}

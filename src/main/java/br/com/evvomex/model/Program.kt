/*
 * Models one program inside a course: its ordered content list, flags for availability, current
 * week, payment, completion and review, and the owning course id. It is sent through a Parcel in a
 * fixed field order. Identity comes from _id alone, so sets and maps treat two Programs whose _id
 * matches in any letter case as one item, even when their titles, content or flags differ.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable
import br.com.evvomex.common.extension.ignoreCaseHashCode

open class Program() : Parcelable {

    var id: String? = null
    /**
     * Kept apart from id, and only _id takes part in equals and hashCode. Changing it while the
     * object sits in a HashSet, or serves as a HashMap key, leaves it stored under its old hash.
     */
    var _id: String? = null
    var title: String? = null
    var content : List<ProgramContent>? = null
    var description : String? = null
    var order: Int = 0
    var averageDuration: String? = null
    var isAvailable : Boolean = false
    var isCurrentWeek : Boolean = false
    var paid : Boolean = false
    var done : Boolean = false
    var isReview : Boolean = false

    var idCourse : String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        _id = parcel.readString()
        title = parcel.readString()
        content = parcel.createTypedArrayList(ProgramContent.CREATOR)
        description = parcel.readString()
        order = parcel.readInt()
        averageDuration = parcel.readString()
        isAvailable = parcel.readByte() != 0.toByte()
        isCurrentWeek = parcel.readByte() != 0.toByte()
        paid = parcel.readByte() != 0.toByte()
        done = parcel.readByte() != 0.toByte()
        isReview = parcel.readByte() != 0.toByte()
        idCourse = parcel.readString()
    }

    // Programs are equal when their _id matches, ignoring case
    override fun equals(other: Any?): Boolean {
        if (other !is Program) return false
        // When both _id values are null, this returns true, so two Programs without an _id compare
        // equal.
        return other._id.equals(_id, true)
    }

    // Consistent with equals: case-insensitive hash of _id
    override fun hashCode(): Int {
        return _id.ignoreCaseHashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(_id)
        parcel.writeString(title)
        parcel.writeTypedList(content)
        parcel.writeString(description)
        parcel.writeInt(order)
        parcel.writeString(averageDuration)
        parcel.writeByte(if (isAvailable) 1 else 0)
        parcel.writeByte(if (isCurrentWeek) 1 else 0)
        parcel.writeByte(if (paid) 1 else 0)
        parcel.writeByte(if (done) 1 else 0)
        parcel.writeByte(if (isReview) 1 else 0)
        parcel.writeString(idCourse)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Program> {
        override fun createFromParcel(parcel: Parcel): Program {
            return Program(parcel)
        }

        override fun newArray(size: Int): Array<Program?> {
            return arrayOfNulls(size)
        }
    }

}

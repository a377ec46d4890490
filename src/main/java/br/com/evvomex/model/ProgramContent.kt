/*
 * Holds one item of a program, which may carry a Lesson, an Exercise or a PracticeTest, and passes
 * it between Android components through a Parcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR calls that constructor to rebuild the
 * object. Equality and hashing depend only on contentId, ignoring case, so two instances with
 * different other fields count as the same item in sets and maps.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable
import br.com.evvomex.common.extension.ignoreCaseHashCode

open class ProgramContent() : Parcelable {

    var area: Area? = null
    var type: String? = null
    var order: Int = 0
    var target: Target? = null
    var targets: List<String>? = null
    var model: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var contentId: String? = null
    var value: String? = null
    var done: Boolean = false
    var download_status: Int = 0
    var programId: String? = null
    var areaSlug: String? = null
    //Caso de um Lesson
    var lesson: Lesson? = null
    //Caso de um Exercise
    var exercise: Exercise? = null
    //Caso de um PracticeTest
    var practiceTest: PracticeTest? = null

    constructor(parcel: Parcel) : this() {
        area = parcel.readParcelable(Area::class.java.classLoader)
        type = parcel.readString()
        order = parcel.readInt()
        target = parcel.readParcelable(Target::class.java.classLoader)
        targets = parcel.createStringArrayList()
        model = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        contentId = parcel.readString()
        value = parcel.readString()
        // done travels as a byte: it is written as 1 or 0 and read back as true for any non-zero
        // byte.
        done = parcel.readByte() != 0.toByte()
        download_status = parcel.readInt()
        programId = parcel.readString()
        areaSlug = parcel.readString()
        lesson = parcel.readParcelable(Lesson::class.java.classLoader)
        exercise = parcel.readParcelable(Exercise::class.java.classLoader)
        practiceTest = parcel.readParcelable(PracticeTest::class.java.classLoader)
    }

    /**
     * Only contentId is compared, ignoring case, so "AB12" equals "ab12". Kotlin's nullable String
     * equals treats two null ids as equal, so every instance without a contentId matches every
     * other one.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ProgramContent) return false
        return other.contentId.equals(this.contentId, ignoreCase = true)
    }

    /**
     * This must stay consistent with equals. Ids that differ only in case must get the same hash,
     * which is why a case-insensitive hash of contentId is used here.
     */
    override fun hashCode(): Int {
        return contentId.ignoreCaseHashCode()
    }

    /**
     * The writes must mirror the Parcel constructor field for field. Adding, removing or
     * reordering a write without changing the matching read shifts every later value into the
     * wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(area, flags)
        parcel.writeString(type)
        parcel.writeInt(order)
        parcel.writeParcelable(target, flags)
        parcel.writeStringList(targets)
        parcel.writeString(model)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(contentId)
        parcel.writeString(value)
        parcel.writeByte(if (done) 1 else 0)
        parcel.writeInt(download_status)
        parcel.writeString(programId)
        parcel.writeString(areaSlug)
        parcel.writeParcelable(lesson, flags)
        parcel.writeParcelable(exercise, flags)
        parcel.writeParcelable(practiceTest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgramContent> {
        override fun createFromParcel(parcel: Parcel): ProgramContent {
            return ProgramContent(parcel)
        }

        override fun newArray(size: Int): Array<ProgramContent?> {
            return arrayOfNulls(size)
        }
    }
}

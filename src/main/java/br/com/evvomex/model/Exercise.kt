/*
 * Exercise with its question data, alternatives, resolution video, course, program and content
 * ids, and download state, passed between Android components as a Parcelable. Unlike the course
 * classes it has no superclass, so the parcel begins directly with exercise_type. The parcel
 * constructor and writeToParcel must list all twenty fields in the same order and with matching
 * types.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Exercise() :Parcelable {
    var exercise_type: String? = null
    var question_type: String? = null
    var display = false
    var paid = false
    var title: String? = null
    var slug: String? = null
    var difficulty: String? = null
    var alternatives: List<Alternative>? = null
    var statement: String? = null
    var resolution: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var id: String? = null
    var resolution_video: ResolutionVideo? = null
    var idCourse: String? = null
    var idProgram: String? = null
    var idContent: String? = null
    var download_status = 0
    var size: Long = 0
    var sizeDownloaded: Long = 0

    /**
     * Calls the primary constructor first so the defaults are set, then overwrites every field in
     * write order; any mismatch in order or type makes the later fields read the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        exercise_type = parcel.readString()
        question_type = parcel.readString()
        display = parcel.readByte() != 0.toByte()
        paid = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        slug = parcel.readString()
        difficulty = parcel.readString()
        // Alternative's companion serves as the Creator, and an alternatives list written as null
        // reads back as null.
        alternatives = parcel.createTypedArrayList(Alternative)
        statement = parcel.readString()
        resolution = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        id = parcel.readString()
        resolution_video = parcel.readParcelable(ResolutionVideo::class.java.classLoader)
        idCourse = parcel.readString()
        idProgram = parcel.readString()
        idContent = parcel.readString()
        // download_status travels as an Int and both sizes as Longs; each read type has to match
        // the type written below.
        download_status = parcel.readInt()
        size = parcel.readLong()
        sizeDownloaded = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(exercise_type)
        parcel.writeString(question_type)
        // Each flag is written as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (display) 1 else 0)
        parcel.writeByte(if (paid) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeString(difficulty)
        parcel.writeTypedList(alternatives)
        parcel.writeString(statement)
        parcel.writeString(resolution)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(id)
        parcel.writeParcelable(resolution_video, flags)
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

    companion object CREATOR : Parcelable.Creator<Exercise> {
        override fun createFromParcel(parcel: Parcel): Exercise {
            return Exercise(parcel)
        }

        override fun newArray(size: Int): Array<Exercise?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one stored answer to an exercise question through a Parcel, keyed by course, content and
 * exercise ids, along with the syncServer flag. Reading and writing follow the same seven-field
 * order, and CREATOR rebuilds instances through the Parcel constructor.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class QuestionAnswerExercise() : Parcelable {

    var id: Int = 0
    var idCourse: String? = null
    var idContent: String? = null
    var idExercise: String? = null
    var questionStatus: String? = null
    var questionAnswer: String? = null
    var syncServer: Boolean = false

    /**
     * Reads must follow writeToParcel's order exactly: first id, then the five strings, then the
     * sync flag as a byte, where any non-zero value means true.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        idCourse = parcel.readString()
        idContent = parcel.readString()
        idExercise = parcel.readString()
        questionStatus = parcel.readString()
        questionAnswer = parcel.readString()
        syncServer = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(idCourse)
        parcel.writeString(idContent)
        parcel.writeString(idExercise)
        parcel.writeString(questionStatus)
        parcel.writeString(questionAnswer)
        parcel.writeByte(if (syncServer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionAnswerExercise> {
        override fun createFromParcel(parcel: Parcel): QuestionAnswerExercise {
            return QuestionAnswerExercise(parcel)
        }

        override fun newArray(size: Int): Array<QuestionAnswerExercise?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Tracks one statement file of an exercise. It holds two URL strings, an integer download status,
 * a sync flag, the course, program, content and exercise ids, and an expiration string. The Parcel
 * constructor and writeToParcel share a fixed field order, and CREATOR rebuilds instances through
 * that constructor.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class StatementFile() : Parcelable {

    var urlOrg: String? = null
    var urlLocal: String? = null
    var statusDownload: Int = 0
    var syncServer: Boolean = false
    var idCourse: String? = null
    var idProgram: String? = null
    var idContent: String? = null
    var idExercise: String? = null
    var expiration: String? = null

    /**
     * statusDownload is parcelled as a plain Int and taken as-is. syncServer is read as true for
     * any non-zero byte.
     */
    constructor(parcel: Parcel) : this() {
        urlOrg = parcel.readString()
        urlLocal = parcel.readString()
        statusDownload = parcel.readInt()
        syncServer = parcel.readByte() != 0.toByte()
        idCourse = parcel.readString()
        idProgram = parcel.readString()
        idContent = parcel.readString()
        idExercise = parcel.readString()
        expiration = parcel.readString()
    }

    /**
     * These writes must stay in the same order as the reads above, or later fields pick up each
     * other's values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(urlOrg)
        parcel.writeString(urlLocal)
        parcel.writeInt(statusDownload)
        parcel.writeByte(if (syncServer) 1 else 0)
        parcel.writeString(idCourse)
        parcel.writeString(idProgram)
        parcel.writeString(idContent)
        parcel.writeString(idExercise)
        parcel.writeString(expiration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatementFile> {
        override fun createFromParcel(parcel: Parcel): StatementFile {
            return StatementFile(parcel)
        }

        override fun newArray(size: Int): Array<StatementFile?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a comment author's three nullable strings across Parcel boundaries, with CREATOR
 * rebuilding each instance through the Parcel constructor and sizing arrays for the framework.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The author of a lesson comment. Read order mirrors writeToParcel.
 */
class UserComment() : Parcelable {
    var id: String? = null
    var name: String? = null
    var picture: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        picture = parcel.readString()
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor, or
     * every later field is read shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(picture)
    }

    /**
     * Zero because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserComment> {
        override fun createFromParcel(parcel: Parcel): UserComment {
            return UserComment(parcel)
        }

        override fun newArray(size: Int): Array<UserComment?> {
            return arrayOfNulls(size)
        }
    }
}

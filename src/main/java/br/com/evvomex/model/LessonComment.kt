/*
 * Models a lesson comment that can carry nested replies, and parcels it so it can move between
 * Android components. Fields are written and read in one fixed sequence. The children list is
 * parceled recursively through this same CREATOR, so a whole reply tree travels in one Parcel.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class LessonComment() : Parcelable {
        var id: String? = null
        var display: Boolean = false
        var isFixed: Boolean = false
        var likes: List<String>? = null
        var targetType: String? = null
        var text: String? = null
        var user: UserComment? = null
        var createdAt: String? = null
        var isAdmin: Boolean = false
        var isLiked: Boolean = false
        var qtdLikes: Int = 0
        var answered: Boolean = false
        /**
         * Defaults to true, so a comment built with the empty constructor counts as top level
         * until it is set otherwise. The Parcel constructor overwrites it with the stored byte.
         */
        var isRoot: Boolean = true
        var children: List<LessonComment>? = null

        constructor(parcel: Parcel) : this() {
                id = parcel.readString()
                display = parcel.readByte() != 0.toByte()
                isFixed = parcel.readByte() != 0.toByte()
                // A null likes list is written as a null marker and read back as null, not as an
                // empty list.
                likes = parcel.createStringArrayList()
                targetType = parcel.readString()
                text = parcel.readString()
                // Uses UserComment's class loader to locate its creator. A null user written by
                // writeParcelable round-trips as null.
                user = parcel.readParcelable(UserComment::class.java.classLoader)
                createdAt = parcel.readString()
                isAdmin = parcel.readByte() != 0.toByte()
                isLiked = parcel.readByte() != 0.toByte()
                qtdLikes = parcel.readInt()
                answered = parcel.readByte() != 0.toByte()
                isRoot = parcel.readByte() != 0.toByte()
                // Each child is unparceled by this same class, so the parcel nests as deep as the
                // reply tree. For example, a reply to a reply adds two levels of nesting.
                children = parcel.createTypedArrayList(LessonComment)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeByte(if (display) 1 else 0)
                parcel.writeByte(if (isFixed) 1 else 0)
                parcel.writeStringList(likes)
                parcel.writeString(targetType)
                parcel.writeString(text)
                parcel.writeParcelable(user, flags)
                parcel.writeString(createdAt)
                parcel.writeByte(if (isAdmin) 1 else 0)
                parcel.writeByte(if (isLiked) 1 else 0)
                parcel.writeInt(qtdLikes)
                parcel.writeByte(if (answered) 1 else 0)
                parcel.writeByte(if (isRoot) 1 else 0)
                parcel.writeTypedList(children)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<LessonComment> {
                override fun createFromParcel(parcel: Parcel): LessonComment {
                        return LessonComment(parcel)
                }

                override fun newArray(size: Int): Array<LessonComment?> {
                        return arrayOfNulls(size)
                }
        }
}

/*
 * Holds one lesson's data and lets Android pass it between components as a Parcelable. The Parcel
 * constructor reads fields back in exactly the sequence writeToParcel writes them. The CREATOR
 * companion is the entry point Android calls to rebuild instances. Equality and hashing depend
 * only on id, so two lessons that differ in every other field still count as equal.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable
import br.com.evvomex.common.extension.ignoreCaseHashCode

class Lesson() : Parcelable {
        /**
         * Nullable, so an absent duration survives parceling: writeValue and readValue carry the
         * null through instead of turning it into 0.
         */
        var duration: Int? = 0
        var paid: Boolean = false
        var slug: String? = null
        var title: String? = null
        var description: String? = null
        var id: String? = null
        var review: String? = null
        var sambatechToken: String? = null
        var sambatech_token: String? = null
        var sambatech_token_mobile: String? = null
        var done: Boolean = false
        var comments: List<LessonComment>? = null
        var subjects: List<Subject>? = null
        var subarea_slug: String? = null
        var expiration: String? = null

        var statusDownload: Int = 0
        var progress: Float = 0f

        var syncServer: Boolean = false

        /**
         * Compares ids ignoring case, so ids "ab" and "AB" match. Two lessons whose ids are both
         * null are also equal, because Kotlin's String?.equals returns true for two nulls. Any
         * non-Lesson argument gives false.
         */
        override fun equals(other: Any?): Boolean {
                if (other !is Lesson) return false
                return other.id.equals(this.id, true)
        }

        /**
         * Must agree with the case-insensitive equals above, so that equal lessons land in the
         * same HashSet or HashMap bucket. It delegates to the imported ignoreCaseHashCode
         * extension on id.
         */
        override fun hashCode(): Int {
                return id.ignoreCaseHashCode()
        }

        fun getSambaTechToken() {

        }

        /**
         * Reads paid first and then duration, even though the properties are declared the other
         * way round, because that is the order writeToParcel writes them. Adding, removing or
         * swapping a field on only one side shifts every later read onto the wrong bytes.
         */
        constructor(parcel: Parcel) : this() {
                // Booleans travel as a single byte, and any nonzero byte reads back as true.
                paid = parcel.readByte() != 0.toByte()
                // The safe cast leaves duration null if the stored value is null or is not an Int.
                duration = parcel.readValue(Int::class.java.classLoader) as? Int
                slug = parcel.readString()
                title = parcel.readString()
                description = parcel.readString()
                id = parcel.readString()
                review = parcel.readString()
                sambatechToken = parcel.readString()
                sambatech_token = parcel.readString()
                sambatech_token_mobile = parcel.readString()
                done = parcel.readByte() != 0.toByte()
                // A null list written by writeTypedList comes back as null, and an empty list
                // comes back empty.
                comments = parcel.createTypedArrayList(LessonComment)
                subjects = parcel.createTypedArrayList(Subject)
                subarea_slug = parcel.readString()
                expiration = parcel.readString()
                statusDownload = parcel.readInt()
                progress = parcel.readFloat()
                syncServer = parcel.readByte() != 0.toByte()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeByte(if (paid) 1 else 0)
                parcel.writeValue(duration)
                parcel.writeString(slug)
                parcel.writeString(title)
                parcel.writeString(description)
                parcel.writeString(id)
                parcel.writeString(review)
                parcel.writeString(sambatechToken)
                parcel.writeString(sambatech_token)
                parcel.writeString(sambatech_token_mobile)
                parcel.writeByte(if (done) 1 else 0)
                parcel.writeTypedList(comments)
                parcel.writeTypedList(subjects)
                parcel.writeString(subarea_slug)
                parcel.writeString(expiration)
                parcel.writeInt(statusDownload)
                parcel.writeFloat(progress)
                parcel.writeByte(if (syncServer) 1 else 0)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Named CREATOR so that Android's Parcelable lookup finds it. newArray returns a
         * null-filled array for the framework to fill.
         */
        companion object CREATOR : Parcelable.Creator<Lesson> {
                override fun createFromParcel(parcel: Parcel): Lesson {
                        return Lesson(parcel)
                }

                override fun newArray(size: Int): Array<Lesson?> {
                        return arrayOfNulls(size)
                }
        }
}

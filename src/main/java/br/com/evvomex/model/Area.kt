/*
 * Describes an area by level, title, slug and color, with a nested Content holding its counts, and
 * carries it through an Android Parcel. Equality and hashing depend on the slug alone.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable
import br.com.evvomex.common.extension.ignoreCaseHashCode

open class Area(): Parcelable {

    var level: String? = null
    var title: String? = null
    var slug: String? = null
    var color:String? = null
    var contentCount:Content? = null

    constructor(parcel: Parcel) : this() {
        level = parcel.readString()
        title = parcel.readString()
        slug = parcel.readString()
        color = parcel.readString()
        // The nested Content is read with its own class loader; a null written by writeParcelable
        // reads back as null.
        contentCount = parcel.readParcelable(Content::class.java.classLoader)
    }

    override fun equals(other: Any?): Boolean {
        // Two areas are equal when their slugs match ignoring case, so "Math" and "math" count as
        // one area. Two null slugs also match, and a non-Area or null argument gives false.
        val area:Area = other as? Area ?: return false
        return area.slug.equals(this.slug, ignoreCase = true)
    }

    override fun hashCode(): Int {
        // Must stay consistent with equals, which ignores case, or hash-based sets and maps would
        // keep duplicate areas.
        return slug.ignoreCaseHashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level)
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeString(color)
        parcel.writeParcelable(contentCount, flags)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            return Area(parcel)
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls<Area?>(size)
        }
    }
}

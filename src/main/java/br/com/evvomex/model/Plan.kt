/*
 * Holds one plan's data, with prices as Doubles and durations in months and days, and carries it
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order whenever CREATOR rebuilds a Plan.
 * The two sequences must stay in step, because a Parcel carries no field names.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

open class Plan() : Parcelable {

    var id: String? = null
    var title: String? = null
    var slug: String? = null
    var price : Double = 0.0
    var installment_value : Double = 0.0
    var installment_count : Int = 0
    var display: Boolean = false
    var highlighted: Boolean = false
    var display_landingpage: Boolean = false
    var months_duration: Int = 0
    var days_duration: Int = 0
    var createdAt: String? = null
    var updatedAt: String? = null
    var mobile: Boolean = false
    var selected : Boolean = false

    /**
     * Each Boolean comes back as true for any nonzero byte, so the 1 and 0 written below
     * round-trip exactly. A Double, Int or String read out of turn would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        slug = parcel.readString()
        price = parcel.readDouble()
        installment_value = parcel.readDouble()
        installment_count = parcel.readInt()
        display = parcel.readByte() != 0.toByte()
        highlighted = parcel.readByte() != 0.toByte()
        display_landingpage = parcel.readByte() != 0.toByte()
        months_duration = parcel.readInt()
        days_duration = parcel.readInt()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        mobile = parcel.readByte() != 0.toByte()
        selected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeDouble(price)
        parcel.writeDouble(installment_value)
        parcel.writeInt(installment_count)
        // Each flag goes out as one byte, 1 for true and 0 for false, matching the byte reads in
        // the constructor.
        parcel.writeByte(if (display) 1 else 0)
        parcel.writeByte(if (highlighted) 1 else 0)
        parcel.writeByte(if (display_landingpage) 1 else 0)
        parcel.writeInt(months_duration)
        parcel.writeInt(days_duration)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeByte(if (mobile) 1 else 0)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan {
            return Plan(parcel)
        }

        override fun newArray(size: Int): Array<Plan?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one payment record: installment, billet and history objects, a billing address, a total,
 * and status strings. It is parceled so it can pass between Android components. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Nested Installment
 * and Billet objects and the History list come first, so their own parcel formats decide where the
 * later fields start.
 */
package br.com.evvomex.model

import android.os.Parcel
import android.os.Parcelable

class PaymentBill() : Parcelable {
        var installment: Installment? = null
        var billet: Billet? = null
        /**
         * Parceled as a typed list: null stays null and an empty list stays empty after the round
         * trip.
         */
        var history: List<History>? = null
        var nf_gerada: Boolean = false
        var nf_fila: Boolean = false
        var user: String? = null
        var billingName: String? = null
        var uf: String? = null
        var city: String? = null
        var neighborhood: String? = null
        var address: String? = null
        var numberAddress: String? = null
        var complement: String? = null
        var cep: String? = null
        /**
         * Written and read with writeDouble and readDouble, so the value passes through bit for
         * bit. It is 0.00 until set.
         */
        var totalValue: Double = 0.00
        /**
         * Non-null and defaulting to 0, so after parceling an unset value cannot be told apart
         * from a stored 0.
         */
        var pagarme_id: Int = 0
        var status: String? = null
        var payment_method: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var id: String? = null

        constructor(parcel: Parcel) : this() {
                // Each nested object is read with its own class's loader. A null written by
                // writeParcelable returns as null.
                installment = parcel.readParcelable(Installment::class.java.classLoader)
                billet = parcel.readParcelable(Billet::class.java.classLoader)
                history = parcel.createTypedArrayList(History)
                // Both flags are stored as single bytes, 1 for true and 0 for false, and any
                // nonzero byte reads back as true.
                nf_gerada = parcel.readByte() != 0.toByte()
                nf_fila = parcel.readByte() != 0.toByte()
                user = parcel.readString()
                billingName = parcel.readString()
                uf = parcel.readString()
                city = parcel.readString()
                neighborhood = parcel.readString()
                address = parcel.readString()
                numberAddress = parcel.readString()
                complement = parcel.readString()
                cep = parcel.readString()
                totalValue = parcel.readDouble()
                pagarme_id = parcel.readInt()
                status = parcel.readString()
                payment_method = parcel.readString()
                createdAt = parcel.readString()
                updatedAt = parcel.readString()
                id = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(installment, flags)
                parcel.writeParcelable(billet, flags)
                parcel.writeTypedList(history)
                parcel.writeByte(if (nf_gerada) 1 else 0)
                parcel.writeByte(if (nf_fila) 1 else 0)
                parcel.writeString(user)
                parcel.writeString(billingName)
                parcel.writeString(uf)
                parcel.writeString(city)
                parcel.writeString(neighborhood)
                parcel.writeString(address)
                parcel.writeString(numberAddress)
                parcel.writeString(complement)
                parcel.writeString(cep)
                parcel.writeDouble(totalValue)
                parcel.writeInt(pagarme_id)
                parcel.writeString(status)
                parcel.writeString(payment_method)
                parcel.writeString(createdAt)
                parcel.writeString(updatedAt)
                parcel.writeString(id)
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android looks for a field named CREATOR when it rebuilds a PaymentBill from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<PaymentBill> {
                override fun createFromParcel(parcel: Parcel): PaymentBill {
                        return PaymentBill(parcel)
                }

                override fun newArray(size: Int): Array<PaymentBill?> {
                        return arrayOfNulls(size)
                }
        }

}

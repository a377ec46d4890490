/*
 * Converts between Date and String with SimpleDateFormat and turns a millisecond span into a count
 * of days; parse failures are printed and return null instead of throwing.
 */
package br.com.evvomex.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DateFunctions {
    companion object {

        fun getDateByString(dateString: String): Date? {
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between threads; the device's default locale and time zone apply.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date: Date? = null
            try {
                date = sdf.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }

        /**
         * Works like the overload above but with a caller-supplied pattern; an invalid pattern
         * throws IllegalArgumentException from the constructor, and that exception is not caught.
         */
        fun getDateByString(dateString: String, formatStr: String): Date? {
            val sdf = SimpleDateFormat(formatStr)
            var date: Date? = null
            try {
                date = sdf.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }

        /**
         * Despite the shared name, this overload goes the other way and returns the formatted text
         * of a Date.
         */
        fun getDateByString(date: Date, formatStr: String): String {
            val sdf = SimpleDateFormat(formatStr)
            return sdf.format(date)
        }


        fun getDays(diff: Long): Long {
            if (diff > 0) {
                // Counts started days: 1 ms gives 0 + 1 = 1, and exactly 86,400,000 ms gives 1 + 1
                // = 2; zero or negative spans return 0.
                return diff / 1000 / 60 / 60 / 24 + 1
            }
            return 0L
        }

    }
}

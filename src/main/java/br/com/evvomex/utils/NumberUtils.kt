package br.com.evvomex.utils

import android.content.Context
import android.util.DisplayMetrics
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import java.text.NumberFormat
import java.util.Locale

object NumberUtils {
    fun convertToReal(price: Double?): String {
        // Brazilian real format, e.g. 12.5 becomes "R$ 12,50".
        val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        return format.format(price)
    }

    fun valueForCurrency(price: Double?): String {
        return "${MainApplication.appContext.getString(R.string.value, convertToReal(price))}"
    }

    fun convertDpToPixel(dp: Int, context: Context?): Int {
        return try {
           // The factor is an integer quotient: 480 dpi gives 3, 240 dpi gives 1. A null context
           // ends up as 0.
           dp * (context?.resources?.displayMetrics?.densityDpi!! / DisplayMetrics.DENSITY_DEFAULT)
        } catch (e: Exception) {
            0
        }
    }

    fun convertPixelsToDp(px: Int, context: Context?): Int {
        return try {
           // Below 160 dpi the factor is 0 and the division throws, which also yields 0.
           px /
            ( context?.resources?.displayMetrics?.densityDpi!! / DisplayMetrics.DENSITY_DEFAULT);

        } catch (e: Exception) {
            0;
        }
    }

}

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
           // The factor is computed in floating point: 480 dpi gives 3, 240 dpi gives 1.5. A null context
           // ends up as 0.
           (dp * context?.resources?.displayMetrics?.densityDpi!!.toFloat() / DisplayMetrics.DENSITY_DEFAULT).toInt()
        } catch (e: Exception) {
            0
        }
    }

    fun convertPixelsToDp(px: Int, context: Context?): Int {
        return try {
           // The factor is computed in floating point, so densities below 160 dpi convert too.
           (px * DisplayMetrics.DENSITY_DEFAULT.toFloat() /
            context?.resources?.displayMetrics?.densityDpi!!).toInt();

        } catch (e: Exception) {
            0;
        }
    }

}

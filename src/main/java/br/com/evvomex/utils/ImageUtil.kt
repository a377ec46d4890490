/*
 * Draws a round avatar bitmap: the name is cut to initials, the initials pick a palette color by
 * hash, and white initials are centered on the circle at screen density.
 */
package br.com.evvomex.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import kotlin.math.abs

class ImageUtil {

    companion object {
        /**
         * The literals exceed Int range, so toInt keeps their low 32 bits as packed ARGB colors.
         */
        private val materialColors = listOf(0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE).map(Long::toInt)

        private fun getMaterialColor(key: String): Int {
            // The index depends only on the key's hash, so equal initials always get the same
            // color.
            return materialColors[abs(key.hashCode()) % materialColors.size]
        }

        fun generateCircleBitmap(diameterDP: Float, name: String?): Bitmap? {
            // A null name yields no bitmap, while an empty one gives a colored circle with no
            // text.
            if (name == null) {
                return null
            }
            val value =   if (name.isEmpty()) "" else getString(name)
            val textColor = Color.WHITE
            val backgroundColor = getMaterialColor(value)
            // Pixels per dp is densityDpi over 160, so 40 dp at 480 dpi gives 120 px and a radius
            // of 60.
            val scale = Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            val diameterPix = diameterDP * scale
            val radius = diameterPix / 2

            val bitmap = Bitmap.createBitmap(diameterPix.toInt(), diameterPix.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            canvas.drawARGB(0, 0, 0, 0)

            val p = Paint().apply {
                isAntiAlias = true
                color = backgroundColor // set background color
            }
            canvas.drawCircle(radius, radius, radius, p)

            if (value.isNotEmpty()) {
                val t = Paint().apply {
                    color = textColor
                    isAntiAlias = true
                    textSize = radius
                }

                val textBound = Rect()
                t.getTextBounds(value, 0, value.length, textBound)

                // Text bounds are relative to the baseline, so subtracting their exact center from
                // the radius centers the text both ways.
                canvas.drawText(value, (radius - textBound.exactCenterX()), radius - textBound.exactCenterY(), t)
            }

            return bitmap
        }

        private fun getString(name: String): String {
            var nomeSobrenome: String = name.toCharArray()[0].toString()
            // The match needs an ASCII letter first and a final word of two or more letters: "Ab
            // Cd Ef" gives "AE", while "Ab C" keeps just "A".
            val matchResult = "^([a-zA-Z]).*\\s([a-zA-Z])[a-zA-Z]+$".toRegex().matchEntire(name)
            if (matchResult != null) {
                val (nome, sobrenome) = matchResult.destructured
                nomeSobrenome = "$nome$sobrenome"
            }
            return nomeSobrenome
        }
    }
}

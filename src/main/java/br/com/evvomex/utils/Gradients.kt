/*
 * Builds two-color GradientDrawables from color resources: one fixed default, and one for each
 * subject area in the Area enum. Colors are resolved with ContextCompat.getColor against the
 * Context passed in, on every call, so each call returns a new drawable.
 */
package br.com.evvomex.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import br.com.evvomex.R

class Gradients {
    /**
     * Each constant pairs a start and an end color resource ID; these are resource IDs, not color
     * values, and need a Context to be resolved.
     */
    enum class Area(val colorBegin:Int,val colorEnd:Int){
        BIOLOGIA(R.color.biologia_start,R.color.biologia_end),
        QUIMICA(R.color.quimica_start,R.color.quimica_end),
        FISICA(R.color.fisica_start,R.color.fisica_end),
        MATEMATICA(R.color.matematica_start,R.color.matematica_end),
        HISTORIA(R.color.historia_start,R.color.historia_end),
        GEOGRAFIA(R.color.geografia_start,R.color.geografia_end),
        FILOSOFIA(R.color.filosofia_start,R.color.filosofia_end),
        SOCIOLOGIA(R.color.sociologia_start,R.color.sociologia_end),
        PORTUGUES(R.color.gramatica_start,R.color.gramatica_end),
        LITERATURA(R.color.literatura_start,R.color.literatura_end),
        REDACAO(R.color.redacao_start,R.color.redacao_end),
        LINGUAS(R.color.linguas_start,R.color.linguas_end),
        /**
         * DIVERSAS reuses the LINGUAS colors, so the two give identical gradients.
         */
        DIVERSAS(R.color.linguas_start,R.color.linguas_end),
        INTERDISCIPLINAR(R.color.interdisciplinar_start,R.color.interdisciplinar_end),
        /**
         * SEARCH_BAR and BLACK_FRIDAY each use the same color at both ends, which produces a flat
         * fill.
         */
        SEARCH_BAR(R.color.marineBlue,R.color.marineBlue),
        BLACK_FRIDAY(R.color.grad_start_black_friday_gradient, R.color.grad_start_black_friday_gradient)
    }

    companion object{

        /**
         * Both stops are clearBlue, so the result is a solid fill whatever the orientation; the
         * orientation defaults to LEFT_RIGHT.
         */
        fun getDefault(context: Context, orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): GradientDrawable {
            return GradientDrawable(
                orientation,
                intArrayOf(
                    ContextCompat.getColor(context,R.color.clearBlue),
                    ContextCompat.getColor(context,R.color.clearBlue)
                ))}

        /**
         * Orientation has a default but comes before context, so a caller skipping it must pass
         * context by name, for example getAreaGradient(Area.FISICA, context = ctx).
         */
        fun getAreaGradient(area:Area, orientation:GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,context: Context):GradientDrawable{
            return GradientDrawable(
                orientation,
                intArrayOf(
                    ContextCompat.getColor(context,area.colorBegin),
                    ContextCompat.getColor(context,area.colorEnd)
                )
            )
        }
    }

}

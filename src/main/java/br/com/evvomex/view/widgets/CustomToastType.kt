/*
 * Pairs each toast kind with color resource ids for its text and background. CustomToast turns
 * these ids into colors when it builds its view.
 */
package br.com.evvomex.view.widgets

import androidx.annotation.ColorRes

import br.com.evvomex.R

enum class CustomToastType(@ColorRes val textColor: Int, @ColorRes val backgroundColor: Int) {
    Success(android.R.color.white, R.color.custom_toast_success_background),
    Warning(android.R.color.black, R.color.custom_toast_warning_background),
    Error(android.R.color.white, R.color.custom_toast_error_background)
}

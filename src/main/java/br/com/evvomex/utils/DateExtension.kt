/*
 * Formats a Date as relative text with PrettyTime: either in Brazilian Portuguese measured from
 * the current time, or from a given reference date in a given locale.
 */
package br.com.evvomex.utils

import java.util.Date
import java.util.Locale
import org.ocpsoft.prettytime.PrettyTime

fun Date.prettyTime(): String = PrettyTime(Locale("pt", "BR")).format(this)
fun Date.prettyTime(reference: Date, locale: Locale): String = PrettyTime(reference, locale).format(this)

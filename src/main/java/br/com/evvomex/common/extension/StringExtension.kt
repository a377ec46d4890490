package br.com.evvomex.common.extension

import android.util.Patterns

fun String.isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Plain form of the extension above; its own JVM name keeps the two apart.
 */
@JvmName("isEmailValidText")
fun isEmailValid(email: String): Boolean = email.isEmailValid()

/**
 * The signup rule: at least 8 characters.
 */
fun String.isValidPassword(): Boolean = length >= 8

/**
 * Hash that agrees with equals(other, ignoreCase = true): each character is folded to the lower
 * case of its upper case, as that comparison does. A null string hashes to 0.
 */
fun String?.ignoreCaseHashCode(): Int = this?.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code } ?: 0

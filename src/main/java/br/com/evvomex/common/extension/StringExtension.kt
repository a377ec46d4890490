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

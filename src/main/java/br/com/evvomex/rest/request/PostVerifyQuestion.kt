/*
 * Pairs a list of answer strings with a status string.
 */
package br.com.evvomex.rest.request

data class PostVerifyQuestion(
    val answer: List<String>,
    val status : String
)

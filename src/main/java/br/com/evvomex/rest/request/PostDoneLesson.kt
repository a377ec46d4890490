/*
 * Single-field body holding the program string.
 */
package br.com.evvomex.rest.request

data class PostDoneLesson(
    var program: String
)

/*
 * Carries a new comment's target, text and nullable parent; targetType defaults to "Lesson".
 */
package br.com.evvomex.rest.request

open class AddCommentRequestBody(val targetId: String, val text: String, val parent: String?, val targetType : String = "Lesson"){

}

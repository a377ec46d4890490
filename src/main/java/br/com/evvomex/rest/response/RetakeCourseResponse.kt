package br.com.evvomex.rest.response

/**
 * A non-blank course means the course was taken again.
 */
class RetakeCourseResponse {
    var course: String? = null
}

package br.com.evvomex.rest.response

/**
 * A non-blank course means the course was dropped.
 */
class DropCourseResponse {
    var course: String? = null
}

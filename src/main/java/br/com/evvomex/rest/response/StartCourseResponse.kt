package br.com.evvomex.rest.response

/**
 * A non-blank _id means the course was started.
 */
class StartCourseResponse {
    var _id: String? = null
}

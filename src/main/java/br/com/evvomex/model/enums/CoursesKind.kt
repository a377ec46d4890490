/*
 * Two course kinds, each carrying its lowercase string value.
 */
package br.com.evvomex.model.enums

enum class CoursesKind(val value: String) {
    REGULAR("regular"),
    MINI("mini")
}

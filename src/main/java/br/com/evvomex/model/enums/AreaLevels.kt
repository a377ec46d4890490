/*
 * Two area levels, each carrying its lowercase string value.
 */
package br.com.evvomex.model.enums

enum class AreaLevels(val value: String) {
    MEDIO("medio"),
    SUPERIOR("superior")
}

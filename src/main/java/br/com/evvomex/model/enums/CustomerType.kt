/*
 * A single customer type, carrying its lowercase string value.
 */
package br.com.evvomex.model.enums

enum class CustomerType(val value: String) {
    INDIVIDUAL("individual")
}

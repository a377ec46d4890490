/*
 * Three user situations, subscriber, user and guest, each with a string value.
 */
package br.com.evvomex.model.enums

enum class UserSituation(val value: String) {
    SUBSCRIBER("subscriber"),
    USER("user"),
    GUEST("guest")
}

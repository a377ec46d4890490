/*
 * Two connection settings, identified by the integer values 1 and 2.
 */
package br.com.evvomex.model.enums

enum class ConnectionData(val value: Int) {
    WIFI_PLAY(1),
    WIFI_DOWNLOAD(2)
}

/*
 * Marker type the no-connection presenter binds to; it declares no calls.
 */
package br.com.evvomex.view.dialogs.connection.noconnection

interface NoConnectionView

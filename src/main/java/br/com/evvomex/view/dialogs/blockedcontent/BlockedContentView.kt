/*
 * Marker interface that the dialog implements so the presenter can bind to it.
 */
package br.com.evvomex.view.dialogs.blockedcontent

interface BlockedContentView

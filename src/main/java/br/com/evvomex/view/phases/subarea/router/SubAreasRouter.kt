/*
 * Navigation contract for the sub-areas screen; its one operation opens login.
 */
package br.com.evvomex.view.phases.subarea.router

interface SubAreasRouter{
    fun openLoginActivity()
}

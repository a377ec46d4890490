/*
 * The only navigation the areas presenter may ask for is opening login.
 */
package br.com.evvomex.view.phases.area.router

interface AreasRouter {

	fun openLoginActivity()
}

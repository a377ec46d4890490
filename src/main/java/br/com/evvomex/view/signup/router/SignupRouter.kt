/*
 * Navigation contract the signup presenter depends on, which keeps the presenter apart from the
 * concrete navigator.
 */
package br.com.evvomex.view.signup.router

interface SignupRouter {

    fun openLoginActivity()
}

/*
 * Singleton object with no members, declared as the injection target on AppComponent.
 */
package br.com.evvomex.di.components

object ComponentHolder {
}

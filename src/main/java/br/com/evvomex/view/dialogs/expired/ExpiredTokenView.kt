/*
 * View contract with no methods; the presenter only stores it.
 */
package br.com.evvomex.view.dialogs.expired

interface ExpiredTokenView {
}

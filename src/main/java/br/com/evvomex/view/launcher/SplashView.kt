/*
 * Empty view contract that the splash presenter holds but never calls.
 */
package br.com.evvomex.view.launcher

interface SplashView {

}

/*
 * Runtime-retained injection scope; Dagger keeps one instance per component carrying it.
 */
package br.com.evvomex.di.annotations

import javax.inject.Scope

@Scope
@Retention(value = AnnotationRetention.RUNTIME)
annotation class PerActivity

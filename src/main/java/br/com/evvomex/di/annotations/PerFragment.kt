/*
 * Runtime-retained injection scope, distinct from PerActivity; Dagger keeps one instance per
 * component carrying it.
 */
package br.com.evvomex.di.annotations

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment

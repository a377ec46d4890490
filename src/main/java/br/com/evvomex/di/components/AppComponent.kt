/*
 * Singleton Dagger component built from AppModule, exposing the application Context and injecting
 * into ComponentHolder.
 */
package br.com.evvomex.di.components

import android.content.Context

import br.com.evvomex.di.module.AppModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(AppModule::class))
interface AppComponent {
    fun context(): Context

    fun inject(holder: ComponentHolder)
}

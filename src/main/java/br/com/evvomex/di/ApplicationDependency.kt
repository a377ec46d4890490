/*
 * Builds the Dagger application component around the given application and keeps it for later
 * reads; each call builds a new one and replaces the last.
 */
package br.com.evvomex.di

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.di.components.DaggerAppComponent
import br.com.evvomex.di.module.AppModule

class ApplicationDependency {
    /**
     * Reading this before getApplicationComponent runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    fun getApplicationComponent(application: MainApplication): AppComponent {
        appComponent = DaggerAppComponent
                .builder()
                .appModule(AppModule(application))
                .build()

        return appComponent
    }
}

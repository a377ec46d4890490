/*
 * Dagger module that binds the application, its application Context and three REST client objects
 * into the Singleton component. Each provider returns the application it was handed or the class's
 * own getInstance result, and @Singleton makes Dagger cache the first value it gets.
 */
package br.com.evvomex.di.module

import android.app.Application
import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.rest.ApiCEPComm
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.rest.ApiPagarmeComm

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: MainApplication) {

    /**
     * Exposes MainApplication under its Application supertype.
     */
    @Provides
    @Singleton fun providesApplication(): Application = application

    @Provides
    @Singleton fun apiComm(): ApiComm {
        return ApiComm.getInstance()
    }

    @Provides
    @Singleton fun apiCEPComm(): ApiCEPComm {
        return ApiCEPComm.getInstance()
    }

    @Provides
    @Singleton
    fun apiPagarme(): ApiPagarmeComm {
        return ApiPagarmeComm.getInstance()
    }

    @Provides
    @Singleton fun providesContext(): Context {
        return application.applicationContext
    }

}

/*
 * Wires the program details presenter from three parts: analytics built on a Context, a router
 * that forwards to the home navigator, and an interactor over ApiComm. Every binding is
 * per-fragment, so the presenter and its collaborators are created once per
 * ProgramDetailsComponent instance.
 */
package br.com.evvomex.view.courses.programs.details.di

import android.content.Context

import br.com.evvomex.application.MainApplication
import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.programs.details.ProgramDetailsInteractor
import br.com.evvomex.view.courses.programs.details.ProgramDetailsPresenter
import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsActivityRouter
import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

@Module
class ProgramDetailsModule {

    /**
     * AnalyticsManager therefore receives MainApplication.appContext rather than a fragment or
     * activity context.
     */
    @PerFragment
    @Provides
    fun providesContext(): Context = MainApplication.appContext

    @PerFragment
    @Provides
    fun router(navigator: HomeNavigator): ProgramDetailsRouter = ProgramDetailsActivityRouter(navigator)

    @PerFragment
    @Provides
    fun analytics(context: Context): AnalyticsManager = AnalyticsManager(context)

    @PerFragment
    @Provides
    fun interactor(apiComm: ApiComm): ProgramDetailsInteractor = ProgramDetailsInteractor(apiComm)

    @PerFragment
    @Provides
    fun presenter(
        analyticsManager: AnalyticsManager,
        router: ProgramDetailsRouter,
        interactor: ProgramDetailsInteractor
    ): ProgramDetailsPresenter = ProgramDetailsPresenter(analyticsManager, router, interactor)
}

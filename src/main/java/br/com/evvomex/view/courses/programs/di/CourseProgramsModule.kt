/*
 * Builds the course programs presenter from a router over HomeNavigator and an interactor over
 * ApiComm, both drawn from HomeComponent. All three bindings share the per-fragment scope, so each
 * component instance hands out one of each.
 */
package br.com.evvomex.view.courses.programs.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.view.courses.programs.CourseProgramsInteractor
import br.com.evvomex.view.courses.programs.CourseProgramsPresenter
import br.com.evvomex.view.courses.programs.router.CourseProgramsActivityRouter
import br.com.evvomex.view.courses.programs.router.CourseProgramsRouter
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.Module
import dagger.Provides

@Module
class CourseProgramsModule {

    /**
     * Dagger resolves router and interactor from the two providers below, so their order of
     * declaration in the module does not matter.
     */
    @Provides
    @PerFragment
    fun presenter(
        router: CourseProgramsRouter,
        interactor: CourseProgramsInteractor
    ): CourseProgramsPresenter {
        return CourseProgramsPresenter(router, interactor)
    }

    @Provides
    @PerFragment
    fun router(navigator: HomeNavigator): CourseProgramsRouter {
        return CourseProgramsActivityRouter(navigator)
    }

    @Provides
    @PerFragment
    fun interactor(apiComm: ApiComm): CourseProgramsInteractor {
        return CourseProgramsInteractor(apiComm)
    }
}

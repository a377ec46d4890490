/*
 * Declares a per-activity Dagger graph layered on AppComponent and HomeModule. The builder
 * receives the activity, parent and module before build, and inject then fills HomeActivity's
 * fields.
 */
package br.com.evvomex.view.home.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.view.home.HomeActivity
import br.com.evvomex.view.home.router.HomeNavigator

import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(dependencies = [AppComponent::class], modules = [HomeModule::class])
interface HomeComponent {
    @Component.Builder
    interface Builder {
        fun build(): HomeComponent
        /**
         * Makes the activity injectable, which HomeModule.navigator needs to build HomeNavigator.
         */
        @BindsInstance
        fun target(activity: HomeActivity): Builder
        fun parent(appComponent: AppComponent): Builder
        fun module(module: HomeModule): Builder
    }

    fun inject(item: HomeActivity)
    fun provideHomeNavigator(): HomeNavigator
}

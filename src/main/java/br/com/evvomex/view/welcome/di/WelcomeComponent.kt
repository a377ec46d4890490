/*
 * Builds the activity-scoped Dagger graph for the welcome screen on top of AppComponent. It binds
 * the WelcomeActivity instance so that WelcomeModule can create the navigator, router and
 * presenter.
 */
package br.com.evvomex.view.welcome.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.view.welcome.WelcomeActivity
import br.com.evvomex.view.welcome.router.WelcomeNavigator

import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(dependencies = [AppComponent::class], modules = [WelcomeModule::class])
interface WelcomeComponent {
    fun inject(target: WelcomeActivity)
    /**
     * Exposes the scoped navigator to components that depend on this one.
     */
    fun provideWelcomeNavigator(): WelcomeNavigator

    @Component.Builder
    interface Builder {
        fun build(): WelcomeComponent
        fun parent(appComponent: AppComponent): Builder
        fun module(module: WelcomeModule): Builder
        /**
         * This binding is required, so it must be called before build().
         */
        @BindsInstance
        fun target(target: WelcomeActivity): Builder
    }
}

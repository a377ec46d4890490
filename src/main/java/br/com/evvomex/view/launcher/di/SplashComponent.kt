/*
 * Dagger graph for the splash screen, scoped per activity, combining SplashModule with what
 * AppComponent exposes and injecting the result into SplashScreenActivity.
 */
package br.com.evvomex.view.launcher.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.view.launcher.SplashScreenActivity

import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(modules = [SplashModule::class], dependencies = [AppComponent::class])
interface SplashComponent {

    @Component.Builder
    interface Builder {

        /**
         * Binds the activity that SplashModule's navigator provider needs; Dagger's generated
         * builder fails at build() if it is not set.
         */
        @BindsInstance
        fun target(activity: SplashScreenActivity): Builder
        fun parent(appComponent: AppComponent): Builder
        fun module(module: SplashModule): Builder
        fun build(): SplashComponent
    }

    fun inject(item: SplashScreenActivity)
}

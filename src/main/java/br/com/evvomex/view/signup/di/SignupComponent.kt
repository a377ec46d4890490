/*
 * Activity-scoped Dagger component for signup. It depends on AppComponent, installs SignupModule,
 * injects SignupActivity and exposes the analytics manager and the navigator. Its builder takes
 * the activity as a bound instance, which the module needs to construct SignupNavigator.
 */
package br.com.evvomex.view.signup.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.signup.SignupActivity
import br.com.evvomex.view.signup.router.SignupNavigator
import dagger.BindsInstance
import dagger.Component

@Suppress("unused")
@PerActivity
@Component(dependencies = [AppComponent::class], modules = [SignupModule::class])
interface SignupComponent {

    fun inject(item: SignupActivity)

    fun provideAnalyticsManager(): AnalyticsManager

    fun provideSignupNavigator(): SignupNavigator

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun target(activity: SignupActivity): Builder
        fun module(module: SignupModule): Builder
        fun parent(appComponent: AppComponent): Builder
        fun build(): SignupComponent
    }
}

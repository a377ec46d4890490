/*
 * Dagger component for the forgot-password screen, scoped per activity: its builder takes the
 * AppComponent parent, ForgotPasswordModule and the activity itself, and inject fills the
 * activity's fields from that graph.
 */
package br.com.evvomex.view.forgotpassword.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.manager.AnalyticsManager
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity
import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(
    dependencies = [AppComponent::class],
    modules = [ForgotPasswordModule::class]
)
interface ForgotPasswordComponent {

    @Component.Builder
    interface Builder {

        fun build(): ForgotPasswordComponent

        fun parent(appComponent: AppComponent): Builder

        fun module(module: ForgotPasswordModule): Builder

        /**
         * The activity bound here is the one ForgotPasswordModule passes to
         * ForgotPasswordNavigator.
         */
        @BindsInstance
        fun target(activity: ForgotPasswordActivity): Builder
    }

    fun provideAnalyticsManager(): AnalyticsManager

    fun inject(item: ForgotPasswordActivity)

}

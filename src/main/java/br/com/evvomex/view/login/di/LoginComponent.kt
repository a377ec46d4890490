/*
 * Dagger component for the login screen, scoped per activity; its builder needs the activity, the
 * parent AppComponent and a LoginModule before build.
 */
package br.com.evvomex.view.login.di

import br.com.evvomex.di.annotations.PerActivity
import br.com.evvomex.di.components.AppComponent
import br.com.evvomex.view.login.LoginActivity
import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(dependencies = [AppComponent::class], modules = [LoginModule::class])
interface LoginComponent {
    fun inject(item: LoginActivity)

    @Component.Builder
    interface Builder {
        // Binding the activity here is what lets LoginModule's navigator provider receive it.
        @BindsInstance
        fun target(activity: LoginActivity): Builder

        fun parent(appComponent: AppComponent): Builder

        fun module(module: LoginModule): Builder

        fun build(): LoginComponent
    }
}

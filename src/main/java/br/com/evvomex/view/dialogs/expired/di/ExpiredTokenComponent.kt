/*
 * Fragment-scoped Dagger component that takes bindings exposed by HomeComponent, plus those of
 * ExpiredTokenModule, and injects them into the expired-token dialog.
 */
package br.com.evvomex.view.dialogs.expired.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.expired.ExpiredTokenFragmentDialog
import br.com.evvomex.view.home.di.HomeComponent
import dagger.Component

@PerFragment
@Component(dependencies = [
    (HomeComponent::class)],
        modules = [(ExpiredTokenModule::class)]
)
interface ExpiredTokenComponent {
    fun inject(expiredTokenFragmentDialog: ExpiredTokenFragmentDialog)

}

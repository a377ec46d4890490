/*
 * Dagger component that injects the no-connection dialog from NoConnectionModule, under
 * per-fragment scope.
 */
package br.com.evvomex.view.dialogs.connection.noconnection.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog

import dagger.Component

@PerFragment
@Component(modules = [(NoConnectionModule::class)])
interface NoConnectionComponent {
    fun inject(target: NoConnectionFragmentDialog)
}

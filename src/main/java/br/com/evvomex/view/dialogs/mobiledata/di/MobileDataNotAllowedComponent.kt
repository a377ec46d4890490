/*
 * Dagger component, scoped per fragment, that injects MobileDataNotAllowedFragmentDialog using the
 * bindings of MobileDataNotAllowedModule.
 */
package br.com.evvomex.view.dialogs.mobiledata.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = [MobileDataNotAllowedModule::class])
interface MobileDataNotAllowedComponent {
    fun inject(fragment: MobileDataNotAllowedFragmentDialog)
}

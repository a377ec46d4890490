/*
 * Dagger component, scoped per fragment, that injects CancelDownloadFragmentDialog with bindings
 * from CancelDownloadModule.
 */
package br.com.evvomex.view.dialogs.download.cancel.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog

import dagger.Component

@PerFragment
@Component(modules = [CancelDownloadModule::class])
interface CancelDownloadComponent {
    fun inject(target: CancelDownloadFragmentDialog)
}

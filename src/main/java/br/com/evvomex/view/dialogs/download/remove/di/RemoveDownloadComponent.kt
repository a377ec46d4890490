/*
 * Dagger component, scoped per fragment, that builds its graph from RemoveDownloadModule alone and
 * injects fields into RemoveDownloadFragmentDialog.
 */
package br.com.evvomex.view.dialogs.download.remove.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = [
    (RemoveDownloadModule::class)])
interface RemoveDownloadComponent {
    fun inject(removeDownloadFragmentDialog: RemoveDownloadFragmentDialog)

}

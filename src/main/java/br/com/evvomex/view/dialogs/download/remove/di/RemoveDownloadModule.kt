/*
 * Dagger module supplying the remove-download presenter; under the PerFragment scope each
 * component instance hands out one shared presenter.
 */
package br.com.evvomex.view.dialogs.download.remove.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadPresenter
import dagger.Module
import dagger.Provides

@Module
class RemoveDownloadModule {

    @PerFragment
    @Provides
    fun presenter() : RemoveDownloadPresenter = RemoveDownloadPresenter()
}

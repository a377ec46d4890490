/*
 * Dagger module supplying CancelDownloadPresenter; PerFragment scoping makes one instance shared
 * within each component.
 */
package br.com.evvomex.view.dialogs.download.cancel.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadPresenter

import dagger.Module
import dagger.Provides

@Module
class CancelDownloadModule {
    @PerFragment
    @Provides
    fun presenter() = CancelDownloadPresenter()
}

/*
 * Dagger module that supplies one MobileDataNotAllowedPresenter, kept for the lifetime of the
 * per-fragment component.
 */
package br.com.evvomex.view.dialogs.mobiledata.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedPresenter
import dagger.Module
import dagger.Provides

@Module
class MobileDataNotAllowedModule {

    @PerFragment
    @Provides
    fun presenter() = MobileDataNotAllowedPresenter()
}

/*
 * Provides a new BlockedContentPresenter with no arguments. The scope means one component hands
 * out one presenter for all of its injections.
 */
package br.com.evvomex.view.dialogs.blockedcontent.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentPresenter
import dagger.Module
import dagger.Provides

@Module
class BlockedContentModule {
    @Provides
    @PerFragment
    fun presenter() = BlockedContentPresenter()
}

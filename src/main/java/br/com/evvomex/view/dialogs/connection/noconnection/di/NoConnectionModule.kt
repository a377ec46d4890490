/*
 * Supplies the no-connection presenter; the PerFragment scope keeps one instance for each
 * component that is built.
 */
package br.com.evvomex.view.dialogs.connection.noconnection.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionPresenter

import dagger.Module
import dagger.Provides

@Module
class NoConnectionModule {

    @PerFragment
    @Provides
    fun presenter(): NoConnectionPresenter {
        return NoConnectionPresenter()
    }

}

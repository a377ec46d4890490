/*
 * Dagger component with no dependencies and a single inject method. It fills the dialog's
 * presenter from BlockedContentModule.
 */
package br.com.evvomex.view.dialogs.blockedcontent.di

import br.com.evvomex.di.annotations.PerFragment
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog
import dagger.Component

@PerFragment
@Component(modules = arrayOf(BlockedContentModule::class))
interface BlockedContentComponent {
    fun inject(target: BlockedContentFragmentDialog)
}

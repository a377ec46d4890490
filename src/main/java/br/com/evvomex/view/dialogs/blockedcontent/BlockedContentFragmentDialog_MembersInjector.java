/*
 * Puts a presenter into a BlockedContentFragmentDialog by assigning its presenter field directly,
 * so that field must be visible to this package. injectMembers takes a presenter from the held
 * provider, while the static injectPresenter lets a component pass one it already holds.
 */
package br.com.evvomex.view.dialogs.blockedcontent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockedContentFragmentDialog_MembersInjector
    implements MembersInjector<BlockedContentFragmentDialog> {
  private final Provider<BlockedContentPresenter> presenterProvider;

  public BlockedContentFragmentDialog_MembersInjector(
      Provider<BlockedContentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BlockedContentFragmentDialog> create(
      Provider<BlockedContentPresenter> presenterProvider) {
    return new BlockedContentFragmentDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BlockedContentFragmentDialog instance) {
    // Calls get() on every injection, so whether dialogs share a presenter depends on the provider
    // passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      BlockedContentFragmentDialog instance, BlockedContentPresenter presenter) {
    instance.presenter = presenter;
  }
}

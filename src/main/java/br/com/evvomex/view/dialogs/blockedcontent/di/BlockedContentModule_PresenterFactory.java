/*
 * Yields a BlockedContentPresenter by calling BlockedContentModule.presenter() on every get(),
 * with no caching at this level. get, provideInstance and proxyPresenter form one chain that ends
 * in a null check, so no path returns null.
 */
package br.com.evvomex.view.dialogs.blockedcontent.di;

import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlockedContentModule_PresenterFactory
    implements Factory<BlockedContentPresenter> {
  private final BlockedContentModule module;

  public BlockedContentModule_PresenterFactory(BlockedContentModule module) {
    this.module = module;
  }

  @Override
  public BlockedContentPresenter get() {
    return provideInstance(module);
  }

  public static BlockedContentPresenter provideInstance(BlockedContentModule module) {
    return proxyPresenter(module);
  }

  public static BlockedContentModule_PresenterFactory create(BlockedContentModule module) {
    return new BlockedContentModule_PresenterFactory(module);
  }

  /**
   * If presenter() returns null, checkNotNull throws a NullPointerException carrying the message
   * below. The failure shows up at injection time rather than later when the dialog uses the
   * field.
   */
  public static BlockedContentPresenter proxyPresenter(BlockedContentModule instance) {
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

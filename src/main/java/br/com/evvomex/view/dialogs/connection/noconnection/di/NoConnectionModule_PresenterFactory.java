/*
 * Yields a NoConnectionPresenter by calling NoConnectionModule.presenter() on every get(), with no
 * caching at this level. get, provideInstance and proxyPresenter form one chain that ends in a
 * null check, so no path returns null.
 */
package br.com.evvomex.view.dialogs.connection.noconnection.di;

import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoConnectionModule_PresenterFactory implements Factory<NoConnectionPresenter> {
  private final NoConnectionModule module;

  public NoConnectionModule_PresenterFactory(NoConnectionModule module) {
    this.module = module;
  }

  @Override
  public NoConnectionPresenter get() {
    return provideInstance(module);
  }

  public static NoConnectionPresenter provideInstance(NoConnectionModule module) {
    return proxyPresenter(module);
  }

  public static NoConnectionModule_PresenterFactory create(NoConnectionModule module) {
    return new NoConnectionModule_PresenterFactory(module);
  }

  /**
   * If presenter() returns null, checkNotNull throws a NullPointerException carrying the message
   * below. The failure shows up at injection time rather than later when the dialog uses the
   * field.
   */
  public static NoConnectionPresenter proxyPresenter(NoConnectionModule instance) {
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

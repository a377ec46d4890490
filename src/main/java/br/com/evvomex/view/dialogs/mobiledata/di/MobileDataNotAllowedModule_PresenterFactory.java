/*
 * Supplies the dialog presenter by delegating to the module's presenter() method. It does this
 * either through a Factory instance (get) or through the static helpers that take the module
 * directly.
 */
package br.com.evvomex.view.dialogs.mobiledata.di;

import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MobileDataNotAllowedModule_PresenterFactory
    implements Factory<MobileDataNotAllowedPresenter> {
  private final MobileDataNotAllowedModule module;

  public MobileDataNotAllowedModule_PresenterFactory(MobileDataNotAllowedModule module) {
    this.module = module;
  }

  @Override
  public MobileDataNotAllowedPresenter get() {
    return provideInstance(module);
  }

  public static MobileDataNotAllowedPresenter provideInstance(MobileDataNotAllowedModule module) {
    return proxyPresenter(module);
  }

  public static MobileDataNotAllowedModule_PresenterFactory create(
      MobileDataNotAllowedModule module) {
    return new MobileDataNotAllowedModule_PresenterFactory(module);
  }

  public static MobileDataNotAllowedPresenter proxyPresenter(MobileDataNotAllowedModule instance) {
    // A null result from the module's presenter() throws NullPointerException with this message
    // rather than reaching the dialog.
    return Preconditions.checkNotNull(
        instance.presenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a CancelDownloadPresenter by calling presenter() on a held CancelDownloadModule and
 * rejecting a null result; the component wraps the factory from create() in a DoubleCheck, so the
 * module's first successful result is kept.
 */
package br.com.evvomex.view.dialogs.download.cancel.di;

import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CancelDownloadModule_PresenterFactory
    implements Factory<CancelDownloadPresenter> {
  private final CancelDownloadModule module;

  public CancelDownloadModule_PresenterFactory(CancelDownloadModule module) {
    this.module = module;
  }

  @Override
  public CancelDownloadPresenter get() {
    // Each get() asks the module again; nothing is cached at this level.
    return provideInstance(module);
  }

  public static CancelDownloadPresenter provideInstance(CancelDownloadModule module) {
    return proxyPresenter(module);
  }

  public static CancelDownloadModule_PresenterFactory create(CancelDownloadModule module) {
    return new CancelDownloadModule_PresenterFactory(module);
  }

  public static CancelDownloadPresenter proxyPresenter(CancelDownloadModule instance) {
    // A null from presenter() fails fast with a NullPointerException carrying this message instead
    // of putting null into a dialog.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

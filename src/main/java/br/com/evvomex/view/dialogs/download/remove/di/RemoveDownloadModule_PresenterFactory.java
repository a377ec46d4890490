/*
 * Supplies a RemoveDownloadPresenter by calling presenter() on a held RemoveDownloadModule and
 * rejecting a null result; the component wraps the factory from create() in a DoubleCheck, so the
 * module's first successful result is kept.
 */
package br.com.evvomex.view.dialogs.download.remove.di;

import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoveDownloadModule_PresenterFactory
    implements Factory<RemoveDownloadPresenter> {
  private final RemoveDownloadModule module;

  public RemoveDownloadModule_PresenterFactory(RemoveDownloadModule module) {
    this.module = module;
  }

  @Override
  public RemoveDownloadPresenter get() {
    // Each get() asks the module again; nothing is cached at this level.
    return provideInstance(module);
  }

  public static RemoveDownloadPresenter provideInstance(RemoveDownloadModule module) {
    return proxyPresenter(module);
  }

  public static RemoveDownloadModule_PresenterFactory create(RemoveDownloadModule module) {
    return new RemoveDownloadModule_PresenterFactory(module);
  }

  public static RemoveDownloadPresenter proxyPresenter(RemoveDownloadModule instance) {
    // A null from presenter() fails fast with a NullPointerException carrying this message instead
    // of putting null into a dialog.
    return Preconditions.checkNotNull(
        instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

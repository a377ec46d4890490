/*
 * Builds the graph that injects the cancel-download dialog: the Builder supplies a
 * CancelDownloadModule, defaulting to a new one, and the constructor wires a memoizing provider
 * over the module's presenter factory. inject() then writes that provider's value into the
 * dialog's presenter field, so every dialog injected through one component instance gets the same
 * presenter. Each component from create() or build() holds its own presenter.
 */
package br.com.evvomex.view.dialogs.download.cancel.di;

import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog;
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCancelDownloadComponent implements CancelDownloadComponent {
  /**
   * Assigned once in initialize during construction and only read afterwards.
   */
  private Provider<CancelDownloadPresenter> presenterProvider;

  private DaggerCancelDownloadComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CancelDownloadComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() call the module and return that same result on every later
    // call, with thread-safe initialization.
    this.presenterProvider = DoubleCheck.provider(CancelDownloadModule_PresenterFactory.create(builder.cancelDownloadModule));
  }

  @Override
  public void inject(CancelDownloadFragmentDialog fragmentDialog) {
    injectCancelDownloadFragmentDialog(fragmentDialog);
  }

  private CancelDownloadFragmentDialog injectCancelDownloadFragmentDialog(
      CancelDownloadFragmentDialog instance) {
    // Calls the static setter directly rather than building a MembersInjector instance.
    CancelDownloadFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CancelDownloadModule cancelDownloadModule;

    private Builder() {
    }

    public CancelDownloadComponent build() {
      // With no module supplied, a default one is constructed, so the factory never receives null.
      if (cancelDownloadModule == null) {
        this.cancelDownloadModule = new CancelDownloadModule();
      }
      return new DaggerCancelDownloadComponent(this);
    }

    public Builder cancelDownloadModule(CancelDownloadModule cancelDownloadModule) {
      // Null is rejected here; leaving this setter uncalled is the way to get the default module.
      this.cancelDownloadModule = Preconditions.checkNotNull(cancelDownloadModule);
      return this;
    }
  }
}

/*
 * Builds the graph that injects the remove-download dialog: the Builder supplies a
 * RemoveDownloadModule, defaulting to a new one, and the constructor wires a memoizing provider
 * over the module's presenter factory. inject() then writes that provider's value into the
 * dialog's presenter field, so every dialog injected through one component instance gets the same
 * presenter. Each component from create() or build() holds its own presenter.
 */
package br.com.evvomex.view.dialogs.download.remove.di;

import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog;
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.download.remove.RemoveDownloadPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRemoveDownloadComponent implements RemoveDownloadComponent {
  /**
   * Assigned once in initialize during construction and only read afterwards.
   */
  private Provider<RemoveDownloadPresenter> presenterProvider;

  private DaggerRemoveDownloadComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RemoveDownloadComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes the first get() call the module and return that same result on every later
    // call, with thread-safe initialization.
    this.presenterProvider = DoubleCheck.provider(RemoveDownloadModule_PresenterFactory.create(builder.removeDownloadModule));
  }

  @Override
  public void inject(RemoveDownloadFragmentDialog fragmentDialog) {
    injectRemoveDownloadFragmentDialog(fragmentDialog);
  }

  private RemoveDownloadFragmentDialog injectRemoveDownloadFragmentDialog(
      RemoveDownloadFragmentDialog instance) {
    // Calls the static setter directly rather than building a MembersInjector instance.
    RemoveDownloadFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private RemoveDownloadModule removeDownloadModule;

    private Builder() {
    }

    public RemoveDownloadComponent build() {
      // With no module supplied, a default one is constructed, so the factory never receives null.
      if (removeDownloadModule == null) {
        this.removeDownloadModule = new RemoveDownloadModule();
      }
      return new DaggerRemoveDownloadComponent(this);
    }

    public Builder removeDownloadModule(RemoveDownloadModule removeDownloadModule) {
      // Null is rejected here; leaving this setter uncalled is the way to get the default module.
      this.removeDownloadModule = Preconditions.checkNotNull(removeDownloadModule);
      return this;
    }
  }
}

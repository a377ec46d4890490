/*
 * Connects one NoConnectionPresenter to NoConnectionFragmentDialog instances. Builder chooses the
 * module, the constructor runs initialize to wrap the module's factory in a caching provider, and
 * inject writes that provider's presenter into the dialog through the members injector. Every
 * dialog injected by the same component therefore receives the same presenter.
 */
package br.com.evvomex.view.dialogs.connection.noconnection.di;

import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog;
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.connection.noconnection.NoConnectionPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNoConnectionComponent implements NoConnectionComponent {
  private Provider<NoConnectionPresenter> presenterProvider;

  private DaggerNoConnectionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NoConnectionComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first result, so the module's presenter() runs at most once, on the
    // first inject call, and later calls reuse it.
    this.presenterProvider =
        DoubleCheck.provider(NoConnectionModule_PresenterFactory.create(builder.noConnectionModule));
  }

  @Override
  public void inject(NoConnectionFragmentDialog fragment) {
    injectNoConnectionFragmentDialog(fragment);
  }

  private NoConnectionFragmentDialog injectNoConnectionFragmentDialog(
      NoConnectionFragmentDialog instance) {
    NoConnectionFragmentDialog_MembersInjector.injectPresenter(instance, presenterProvider.get());
    // The returned dialog is unused by inject, which only needs the side effect.
    return instance;
  }

  public static final class Builder {
    private NoConnectionModule noConnectionModule;

    private Builder() {}

    public NoConnectionComponent build() {
      // An unset module is allowed. build falls back to a new NoConnectionModule, which is exactly
      // what create() relies on.
      if (noConnectionModule == null) {
        this.noConnectionModule = new NoConnectionModule();
      }
      return new DaggerNoConnectionComponent(this);
    }

    public Builder noConnectionModule(NoConnectionModule noConnectionModule) {
      // A null module is rejected here with NullPointerException instead of failing later inside
      // the factory.
      this.noConnectionModule = Preconditions.checkNotNull(noConnectionModule);
      return this;
    }
  }
}

/*
 * Builds and holds the object graph for the mobile-data-not-allowed dialog. A Builder collects an
 * optional module, the component turns it into one cached presenter provider during construction,
 * and inject() writes that presenter into a dialog. The module must be settled before build(),
 * since initialize reads it from the builder once.
 */
package br.com.evvomex.view.dialogs.mobiledata.di;

import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog;
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.mobiledata.MobileDataNotAllowedPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMobileDataNotAllowedComponent implements MobileDataNotAllowedComponent {
  /**
   * Wrapped in DoubleCheck, so every inject call on one component hands out the same presenter,
   * created on first use.
   */
  private Provider<MobileDataNotAllowedPresenter> presenterProvider;

  private DaggerMobileDataNotAllowedComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static MobileDataNotAllowedComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module factory is called only when the presenter is first requested, not here.
    this.presenterProvider =
        DoubleCheck.provider(
            MobileDataNotAllowedModule_PresenterFactory.create(builder.mobileDataNotAllowedModule));
  }

  @Override
  public void inject(MobileDataNotAllowedFragmentDialog fragmentDialog) {
    injectMobileDataNotAllowedFragmentDialog(fragmentDialog);
  }

  private MobileDataNotAllowedFragmentDialog injectMobileDataNotAllowedFragmentDialog(
      MobileDataNotAllowedFragmentDialog instance) {
    MobileDataNotAllowedFragmentDialog_MembersInjector.injectPresenter(
        instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MobileDataNotAllowedModule mobileDataNotAllowedModule;

    private Builder() {}

    public MobileDataNotAllowedComponent build() {
      // Falls back to a default module when none was supplied, so create() and builder().build()
      // both work without arguments.
      if (mobileDataNotAllowedModule == null) {
        this.mobileDataNotAllowedModule = new MobileDataNotAllowedModule();
      }
      return new DaggerMobileDataNotAllowedComponent(this);
    }

    public Builder mobileDataNotAllowedModule(MobileDataNotAllowedModule mobileDataNotAllowedModule) {
      // A null module throws at once instead of being swapped for the default in build().
      this.mobileDataNotAllowedModule = Preconditions.checkNotNull(mobileDataNotAllowedModule);
      return this;
    }
  }
}

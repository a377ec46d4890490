/*
 * Builds the Dagger component that gives the step-three welcome fragment its presenter. A caller
 * gets a Builder, may pass a WelcomeStepThreeModule, must pass a WelcomeComponent, and calls
 * build. The constructor then wires a cached presenter provider on top of the module's factory.
 * Each inject call hands that presenter to the fragment through its members injector.
 */
package br.com.evvomex.view.welcome.step3.di;

import br.com.evvomex.view.welcome.di.WelcomeComponent;
import br.com.evvomex.view.welcome.step3.WelcomeStepThreeFragment;
import br.com.evvomex.view.welcome.step3.WelcomeStepThreeFragment_MembersInjector;
import br.com.evvomex.view.welcome.step3.WelcomeStepThreePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeStepThreeComponent implements WelcomeStepThreeComponent {
  /**
   * DoubleCheck wraps this provider, so the module's presenter method runs at most once per
   * component and every fragment injected by it gets the same presenter.
   */
  private Provider<WelcomeStepThreePresenter> presenterProvider;

  private DaggerWelcomeStepThreeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.presenterProvider =
        DoubleCheck.provider(
            WelcomeStepThreeModule_PresenterFactory.create(builder.welcomeStepThreeModule));
  }

  @Override
  public void inject(WelcomeStepThreeFragment welcomeStepThreeFragment) {
    injectWelcomeStepThreeFragment(welcomeStepThreeFragment);
  }

  private WelcomeStepThreeFragment injectWelcomeStepThreeFragment(
      WelcomeStepThreeFragment instance) {
    // Nothing is created when the component is built; the first inject call here is what makes the
    // module's presenter method run.
    WelcomeStepThreeFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WelcomeStepThreeModule welcomeStepThreeModule;

    private WelcomeComponent welcomeComponent;

    private Builder() {}

    public WelcomeStepThreeComponent build() {
      // An unset module falls back to a fresh WelcomeStepThreeModule.
      if (welcomeStepThreeModule == null) {
        this.welcomeStepThreeModule = new WelcomeStepThreeModule();
      }
      if (welcomeComponent == null) {
        // The parent component has no default, so build throws an IllegalStateException naming
        // WelcomeComponent until welcomeComponent has been called.
        throw new IllegalStateException(WelcomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeStepThreeComponent(this);
    }

    public Builder welcomeStepThreeModule(WelcomeStepThreeModule welcomeStepThreeModule) {
      this.welcomeStepThreeModule = Preconditions.checkNotNull(welcomeStepThreeModule);
      return this;
    }

    public Builder welcomeComponent(WelcomeComponent welcomeComponent) {
      this.welcomeComponent = Preconditions.checkNotNull(welcomeComponent);
      return this;
    }
  }
}

/*
 * Builds the Dagger component for the step-four welcome fragment, wiring a three-link chain. The
 * parent WelcomeComponent supplies a WelcomeNavigator, the module turns it into a
 * WelcomeStepFourRouter, and the module turns that router into a WelcomeStepFourPresenter. A
 * caller uses the Builder, where the WelcomeComponent is required and the module is optional, and
 * then calls inject to place the cached presenter into the fragment. Nothing in the chain is built
 * until the first inject call asks for the presenter.
 */
package br.com.evvomex.view.welcome.step4.di;

import br.com.evvomex.view.welcome.di.WelcomeComponent;
import br.com.evvomex.view.welcome.router.WelcomeNavigator;
import br.com.evvomex.view.welcome.step4.WelcomeStepFourFragment;
import br.com.evvomex.view.welcome.step4.WelcomeStepFourFragment_MembersInjector;
import br.com.evvomex.view.welcome.step4.WelcomeStepFourPresenter;
import br.com.evvomex.view.welcome.step4.router.WelcomeStepFourRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeStepFourComponent implements WelcomeStepFourComponent {
  /**
   * This provider has no cache and asks the parent component again on each get, but it is only
   * reached when the cached router is first built.
   */
  private WelcomeNavigatorProvider welcomeNavigatorProvider;

  private Provider<WelcomeStepFourRouter> routerProvider;

  private Provider<WelcomeStepFourPresenter> presenterProvider;

  private DaggerWelcomeStepFourComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.welcomeNavigatorProvider = new WelcomeNavigatorProvider(builder.welcomeComponent);

    // This must be assigned before the presenter factory below is created, because that factory
    // keeps the field's value at that moment; swapping the two steps would hand it null.
    this.routerProvider =
        DoubleCheck.provider(
            WelcomeStepFourModule_RouterFactory.create(
                builder.welcomeStepFourModule, welcomeNavigatorProvider));

    // Router and presenter are both wrapped in DoubleCheck, so one component builds at most one
    // router and one presenter, however many fragments it injects.
    this.presenterProvider =
        DoubleCheck.provider(
            WelcomeStepFourModule_PresenterFactory.create(
                builder.welcomeStepFourModule, routerProvider));
  }

  @Override
  public void inject(WelcomeStepFourFragment welcomeStepFourFragment) {
    injectWelcomeStepFourFragment(welcomeStepFourFragment);
  }

  private WelcomeStepFourFragment injectWelcomeStepFourFragment(WelcomeStepFourFragment instance) {
    WelcomeStepFourFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static class WelcomeNavigatorProvider implements Provider<WelcomeNavigator> {
    private final WelcomeComponent welcomeComponent;

    WelcomeNavigatorProvider(WelcomeComponent welcomeComponent) {
      this.welcomeComponent = welcomeComponent;
    }

    @Override
    public WelcomeNavigator get() {
      // A null navigator from the parent component is rejected here with a NullPointerException.
      return Preconditions.checkNotNull(
          welcomeComponent.provideWelcomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private WelcomeStepFourModule welcomeStepFourModule;

    private WelcomeComponent welcomeComponent;

    private Builder() {}

    public WelcomeStepFourComponent build() {
      if (welcomeStepFourModule == null) {
        this.welcomeStepFourModule = new WelcomeStepFourModule();
      }
      if (welcomeComponent == null) {
        throw new IllegalStateException(WelcomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeStepFourComponent(this);
    }

    public Builder welcomeStepFourModule(WelcomeStepFourModule welcomeStepFourModule) {
      this.welcomeStepFourModule = Preconditions.checkNotNull(welcomeStepFourModule);
      return this;
    }

    public Builder welcomeComponent(WelcomeComponent welcomeComponent) {
      this.welcomeComponent = Preconditions.checkNotNull(welcomeComponent);
      return this;
    }
  }
}

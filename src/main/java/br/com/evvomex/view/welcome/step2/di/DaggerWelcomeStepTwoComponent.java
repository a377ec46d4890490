/*
 * Builds the step-two graph and injects its presenter into WelcomeStepTwoFragment. Unlike step one
 * there is no interactor: the presenter comes from WelcomeStepTwoModule alone. It is wrapped in
 * DoubleCheck, so the component creates it once and gives that one to every fragment it injects.
 * Builder.build must succeed before any injection, and it requires a WelcomeComponent even though
 * a default module is supplied when none is given.
 */
package br.com.evvomex.view.welcome.step2.di;

import br.com.evvomex.view.welcome.di.WelcomeComponent;
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoFragment;
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoFragment_MembersInjector;
import br.com.evvomex.view.welcome.step2.WelcomeStepTwoPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeStepTwoComponent implements WelcomeStepTwoComponent {
  private Provider<WelcomeStepTwoPresenter> presenterProvider;

  private DaggerWelcomeStepTwoComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module passed here is whichever one build settled on, so a module given to the builder
    // replaces the default.
    this.presenterProvider =
        DoubleCheck.provider(WelcomeStepTwoModule_PresenterFactory.create(builder.welcomeStepTwoModule));
  }

  @Override
  public void inject(WelcomeStepTwoFragment welcomeStepTwoFragment) {
    injectWelcomeStepTwoFragment(welcomeStepTwoFragment);
  }

  private WelcomeStepTwoFragment injectWelcomeStepTwoFragment(WelcomeStepTwoFragment instance) {
    WelcomeStepTwoFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WelcomeStepTwoModule welcomeStepTwoModule;

    private WelcomeComponent welcomeComponent;

    private Builder() {}

    public WelcomeStepTwoComponent build() {
      if (welcomeStepTwoModule == null) {
        this.welcomeStepTwoModule = new WelcomeStepTwoModule();
      }
      if (welcomeComponent == null) {
        throw new IllegalStateException(
            WelcomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeStepTwoComponent(this);
    }

    public Builder welcomeStepTwoModule(WelcomeStepTwoModule welcomeStepTwoModule) {
      // A null module throws NullPointerException here rather than falling back to the default in
      // build.
      this.welcomeStepTwoModule = Preconditions.checkNotNull(welcomeStepTwoModule);
      return this;
    }

    public Builder welcomeComponent(WelcomeComponent welcomeComponent) {
      this.welcomeComponent = Preconditions.checkNotNull(welcomeComponent);
      return this;
    }
  }
}

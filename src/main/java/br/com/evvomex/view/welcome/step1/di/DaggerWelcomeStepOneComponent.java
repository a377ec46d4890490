/*
 * Builds the step-one object graph and injects it into WelcomeStepOneFragment. Builder.build fills
 * in a default WelcomeStepOneModule and demands a WelcomeComponent. The constructor's initialize
 * then wires an interactor provider from the module and ApiComm_Factory, and a presenter provider
 * on top of it. Both are wrapped in DoubleCheck, so one component hands the same presenter, and
 * beneath it the same interactor, to every fragment it injects.
 */
package br.com.evvomex.view.welcome.step1.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.welcome.di.WelcomeComponent;
import br.com.evvomex.view.welcome.step1.WelcomeStepOneFragment;
import br.com.evvomex.view.welcome.step1.WelcomeStepOneFragment_MembersInjector;
import br.com.evvomex.view.welcome.step1.WelcomeStepOneInteractor;
import br.com.evvomex.view.welcome.step1.WelcomeStepOnePresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWelcomeStepOneComponent implements WelcomeStepOneComponent {
  private Provider<WelcomeStepOneInteractor> interactorProvider;

  private Provider<WelcomeStepOnePresenter> presenterProvider;

  private DaggerWelcomeStepOneComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The interactor must be set up first, since the presenter factory captures
    // interactorProvider; reversing these two steps would pass it null.
    this.interactorProvider =
        DoubleCheck.provider(
            WelcomeStepOneModule_InteractorFactory.create(
                builder.welcomeStepOneModule, ApiComm_Factory.create()));

    this.presenterProvider =
        DoubleCheck.provider(
            WelcomeStepOneModule_PresenterFactory.create(
                builder.welcomeStepOneModule, interactorProvider));
  }

  @Override
  public void inject(WelcomeStepOneFragment welcomeStepOneFragment) {
    injectWelcomeStepOneFragment(welcomeStepOneFragment);
  }

  private WelcomeStepOneFragment injectWelcomeStepOneFragment(
      WelcomeStepOneFragment instance) {
    WelcomeStepOneFragment_MembersInjector.injectPresenter(
        instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WelcomeStepOneModule welcomeStepOneModule;

    private WelcomeComponent welcomeComponent;

    private Builder() {}

    public WelcomeStepOneComponent build() {
      // A missing module is created with its no-argument constructor, whereas a missing
      // WelcomeComponent fails the build with an IllegalStateException naming that type.
      if (welcomeStepOneModule == null) {
        this.welcomeStepOneModule = new WelcomeStepOneModule();
      }
      if (welcomeComponent == null) {
        throw new IllegalStateException(
            WelcomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeStepOneComponent(this);
    }

    public Builder welcomeStepOneModule(WelcomeStepOneModule welcomeStepOneModule) {
      // checkNotNull rejects null at once, so a null can't reach build and be silently replaced by
      // the default module.
      this.welcomeStepOneModule = Preconditions.checkNotNull(welcomeStepOneModule);
      return this;
    }

    public Builder welcomeComponent(WelcomeComponent welcomeComponent) {
      this.welcomeComponent = Preconditions.checkNotNull(welcomeComponent);
      return this;
    }
  }
}

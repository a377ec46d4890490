/*
 * Builds and holds the objects behind the signup step-three fragment. A Builder collects a parent
 * SignupComponent and an optional module, then initialize wires providers in dependency order:
 * analytics manager and navigator come from the parent, the router from the navigator, the
 * interactor from an ApiComm factory, and the presenter from all three. Router, interactor and
 * presenter are wrapped in DoubleCheck, so each is built at most once per component instance and
 * shared by every later inject call. inject only hands the fragment its presenter, through the
 * fragment's members injector.
 */
package br.com.evvomex.view.signup.step3.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.signup.di.SignupComponent;
import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step3.SignupStepThreeFragment;
import br.com.evvomex.view.signup.step3.SignupStepThreeFragment_MembersInjector;
import br.com.evvomex.view.signup.step3.SignupStepThreeInteractor;
import br.com.evvomex.view.signup.step3.SignupStepThreePresenter;
import br.com.evvomex.view.signup.step3.router.SignupStepThreeRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignupStepThreeComponent implements SignupStepThreeComponent {
  private Provider<SignupStepThreePresenter> presenterProvider;

  private Provider<SignupStepThreeInteractor> interactorProvider;

  private AnalyticsManagerProvider analyticsManagerProvider;

  private Provider<SignupStepThreeRouter> routerProvider;

  private SignupNavigatorProvider signupNavigatorProvider;

  private DaggerSignupStepThreeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The parent-backed adapters must exist before the factories below capture them; they do not
    // call the parent here, only on each get.
    this.analyticsManagerProvider = new AnalyticsManagerProvider(builder.signupComponent);
    this.signupNavigatorProvider = new SignupNavigatorProvider(builder.signupComponent);
    // Each assignment passes provider fields that are already set. Moving one above the field it
    // uses would hand a factory a null provider.
    this.routerProvider =
        DoubleCheck.provider(
            SignupStepThreeModule_RouterFactory.create(
                builder.signupStepThreeModule, signupNavigatorProvider));
    this.interactorProvider =
        DoubleCheck.provider(
            SignupStepThreeModule_InteractorFactory.create(
                builder.signupStepThreeModule, ApiComm_Factory.create()));
    // Nothing is built here. The first presenterProvider.get() asks for analytics, router and
    // interactor in turn, so the whole chain is created lazily on first injection.
    this.presenterProvider =
        DoubleCheck.provider(
            SignupStepThreeModule_PresenterFactory.create(
                builder.signupStepThreeModule,
                analyticsManagerProvider,
                routerProvider,
                interactorProvider));
  }

  @Override
  public void inject(SignupStepThreeFragment fragment) {
    injectSignupStepThreeFragment(fragment);
  }

  private SignupStepThreeFragment injectSignupStepThreeFragment(SignupStepThreeFragment instance) {
    // Because presenterProvider is cached, every fragment injected through the same component
    // instance receives the same presenter object.
    SignupStepThreeFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SignupComponent signupComponent;

    private SignupStepThreeModule signupStepThreeModule;

    private Builder() {}

    public SignupStepThreeComponent build() {
      // The module is optional and falls back to a default instance. The parent component is
      // required, and its absence fails here with IllegalStateException rather than later inside a
      // provider.
      if (signupStepThreeModule == null) {
        this.signupStepThreeModule = new SignupStepThreeModule();
      }
      if (signupComponent == null) {
        throw new IllegalStateException(SignupComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignupStepThreeComponent(this);
    }

    public Builder signupStepThreeModule(SignupStepThreeModule signupStepThreeModule) {
      // A null argument is rejected at once with NullPointerException instead of being reported at
      // build time.
      this.signupStepThreeModule = Preconditions.checkNotNull(signupStepThreeModule);
      return this;
    }

    public Builder signupComponent(SignupComponent signupComponent) {
      this.signupComponent = Preconditions.checkNotNull(signupComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's provision method to a Provider; a null from the parent ends in
   * NullPointerException with the message below.
   */
  private static class AnalyticsManagerProvider implements Provider<AnalyticsManager> {
    private final SignupComponent signupComponent;

    AnalyticsManagerProvider(SignupComponent signupComponent) {
      this.signupComponent = signupComponent;
    }

    @Override
    public AnalyticsManager get() {
      return Preconditions.checkNotNull(
          signupComponent.provideAnalyticsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SignupNavigatorProvider implements Provider<SignupNavigator> {
    private final SignupComponent signupComponent;

    SignupNavigatorProvider(SignupComponent signupComponent) {
      this.signupComponent = signupComponent;
    }

    @Override
    public SignupNavigator get() {
      return Preconditions.checkNotNull(
          signupComponent.provideSignupNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

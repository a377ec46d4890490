/*
 * Builds the object graph for the first signup step and injects it into SignupStepOneFragment. A
 * Builder collects a required parent SignupComponent and an optional SignupStepOneModule. build()
 * then wires every provider once, in initialize. The navigator and analytics manager are read from
 * the parent component. The router, interactor and presenter come from module factories wrapped in
 * DoubleCheck, so each is created at most once per component instance. inject() then writes that
 * single presenter into the fragment.
 */
package br.com.evvomex.view.signup.step1.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.signup.di.SignupComponent;
import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step1.SignupStepOneFragment;
import br.com.evvomex.view.signup.step1.SignupStepOneFragment_MembersInjector;
import br.com.evvomex.view.signup.step1.SignupStepOneInteractor;
import br.com.evvomex.view.signup.step1.SignupStepOnePresenter;
import br.com.evvomex.view.signup.step1.router.SignupStepOneRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignupStepOneComponent implements SignupStepOneComponent {
  private Provider<SignupNavigator> provideSignupNavigatorProvider;

  /**
   * Typed as the concrete nested class rather than Provider, but it is only ever passed on as a
   * Provider to the presenter factory.
   */
  private SignupComponentAnalyticsManagerProvider provideAnalyticsManagerProvider;

  private Provider<SignupStepOneRouter> routerProvider;

  private Provider<SignupStepOneInteractor> interactorProvider;

  private Provider<SignupStepOnePresenter> presenterProvider;

  private DaggerSignupStepOneComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each provider must exist before it is handed to a factory below,
   * otherwise a null Provider would be captured and fail on first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideAnalyticsManagerProvider =
        new SignupComponentAnalyticsManagerProvider(builder.signupComponent);
    this.provideSignupNavigatorProvider =
        new SignupComponentSignupNavigatorProvider(builder.signupComponent);
    // DoubleCheck caches the first router, so the parent component's navigator is asked for once
    // per component, not once per injection.
    this.routerProvider =
        DoubleCheck.provider(
            SignupStepOneModule_RouterFactory.create(
                builder.signupStepOneModule, provideSignupNavigatorProvider));
    // A new ApiComm factory is made here rather than one taken from the parent; with DoubleCheck
    // the interactor, and so its ApiComm, is built once.
    this.interactorProvider =
        DoubleCheck.provider(
            SignupStepOneModule_InteractorFactory.create(
                builder.signupStepOneModule, ApiComm_Factory.create()));
    // The presenter depends on the analytics, router and interactor providers. The first get()
    // builds the router and interactor, and later calls reuse the cached presenter.
    this.presenterProvider =
        DoubleCheck.provider(
            SignupStepOneModule_PresenterFactory.create(
                builder.signupStepOneModule,
                provideAnalyticsManagerProvider,
                routerProvider,
                interactorProvider));
  }

  @Override
  public void inject(SignupStepOneFragment view) {
    injectSignupStepOneFragment(view);
  }

  /**
   * Repeated inject calls, for example on a recreated fragment, all receive the same presenter
   * instance held by this component.
   */
  private SignupStepOneFragment injectSignupStepOneFragment(SignupStepOneFragment instance) {
    SignupStepOneFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SignupStepOneModule signupStepOneModule;

    private SignupComponent signupComponent;

    private Builder() {}

    /**
     * The module may be omitted and defaults to a no-argument instance, but a missing parent
     * component fails fast here rather than on first injection.
     */
    public SignupStepOneComponent build() {
      if (signupStepOneModule == null) {
        this.signupStepOneModule = new SignupStepOneModule();
      }
      if (signupComponent == null) {
        throw new IllegalStateException(
            SignupComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignupStepOneComponent(this);
    }

    public Builder signupStepOneModule(SignupStepOneModule signupStepOneModule) {
      // Null is rejected at set time, so build() only has to handle the unset case.
      this.signupStepOneModule = Preconditions.checkNotNull(signupStepOneModule);
      return this;
    }

    public Builder signupComponent(SignupComponent signupComponent) {
      this.signupComponent = Preconditions.checkNotNull(signupComponent);
      return this;
    }
  }

  private static class SignupComponentSignupNavigatorProvider
      implements Provider<SignupNavigator> {
    private final SignupComponent signupComponent;

    SignupComponentSignupNavigatorProvider(SignupComponent signupComponent) {
      this.signupComponent = signupComponent;
    }

    /**
     * Not cached: each call asks the parent component again and throws NullPointerException if it
     * returns null.
     */
    @Override
    public SignupNavigator get() {
      return Preconditions.checkNotNull(
          signupComponent.provideSignupNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SignupComponentAnalyticsManagerProvider
      implements Provider<AnalyticsManager> {
    private final SignupComponent signupComponent;

    SignupComponentAnalyticsManagerProvider(SignupComponent signupComponent) {
      this.signupComponent = signupComponent;
    }

    @Override
    public AnalyticsManager get() {
      return Preconditions.checkNotNull(
          signupComponent.provideAnalyticsManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

/*
 * Builds the dependencies for the second signup step and injects the resulting presenter into a
 * SignupStepTwoFragment. The analytics manager and the signup navigator are borrowed from a parent
 * SignupComponent, which the Builder requires. The router, interactor and presenter are created in
 * this component, each wrapped in DoubleCheck so it is built only once. Nothing is built when the
 * component is created. The first inject call asks for the presenter, which in turn pulls in the
 * navigator-backed router, the API-backed interactor and the analytics manager.
 */
package br.com.evvomex.view.signup.step2.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiCEPComm_Factory;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.rest.ApiPagarmeComm_Factory;
import br.com.evvomex.view.signup.di.SignupComponent;
import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.step2.SignupStepTwoFragment;
import br.com.evvomex.view.signup.step2.SignupStepTwoFragment_MembersInjector;
import br.com.evvomex.view.signup.step2.SignupStepTwoInteractor;
import br.com.evvomex.view.signup.step2.SignupStepTwoPresenter;
import br.com.evvomex.view.signup.step2.router.SignupStepTwoRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSignupStepTwoComponent implements SignupStepTwoComponent {
  /**
   * This provider, the interactor provider and the router provider are DoubleCheck-wrapped, so
   * they cache their first instance and repeated inject calls on one component hand out the same
   * presenter.
   */
  private Provider<SignupStepTwoPresenter> presenterProvider;

  private Provider<SignupStepTwoInteractor> interactorProvider;

  /**
   * This provider is not cached here, so each get asks the parent component again.
   */
  private AnalyticsManagerProvider analyticsManagerProvider;

  private SignupNavigatorProvider signupNavigatorProvider;

  private Provider<SignupStepTwoRouter> routerProvider;

  /**
   * Only Builder.build calls this, and only after signupComponent has been checked to be non-null.
   */
  private DaggerSignupStepTwoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these steps matters because each create call captures the provider fields as they
   * are at that moment. If the presenter were wired before the router or the interactor, it would
   * capture null providers.
   */
  private void initialize(final Builder builder) {

    this.analyticsManagerProvider =
        new AnalyticsManagerProvider(builder.signupComponent);
    this.signupNavigatorProvider = new SignupNavigatorProvider(builder.signupComponent);
    this.routerProvider =
        DoubleCheck.provider(
            SignupStepTwoModule_RouterFactory.create(
                builder.signupStepTwoModule, signupNavigatorProvider));
    // The three API factories are passed without wrapping. Because the interactor is cached, each
    // of them is asked for an instance only once per component.
    this.interactorProvider =
        DoubleCheck.provider(
            SignupStepTwoModule_InteractorFactory.create(
                builder.signupStepTwoModule,
                ApiComm_Factory.create(),
                ApiCEPComm_Factory.create(),
                ApiPagarmeComm_Factory.create()));
    this.presenterProvider =
        DoubleCheck.provider(
            SignupStepTwoModule_PresenterFactory.create(
                builder.signupStepTwoModule,
                analyticsManagerProvider,
                routerProvider,
                interactorProvider));
  }

  @Override
  public void inject(SignupStepTwoFragment fragment) {
    injectSignupStepTwoFragment(fragment);
  }

  /**
   * The first presenterProvider.get() here builds the router, the interactor and the presenter.
   * Later calls reuse the cached presenter.
   */
  private SignupStepTwoFragment injectSignupStepTwoFragment(SignupStepTwoFragment instance) {
    SignupStepTwoFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SignupStepTwoModule signupStepTwoModule;

    private SignupComponent signupComponent;

    private Builder() {}

    /**
     * The module is optional and defaults to a fresh SignupStepTwoModule. The parent component has
     * no default, so a missing one fails with an IllegalStateException that names the
     * SignupComponent type.
     */
    public SignupStepTwoComponent build() {
      if (signupStepTwoModule == null) {
        this.signupStepTwoModule = new SignupStepTwoModule();
      }
      if (signupComponent == null) {
        throw new IllegalStateException(SignupComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignupStepTwoComponent(this);
    }

    public Builder signupStepTwoModule(SignupStepTwoModule signupStepTwoModule) {
      // A null argument throws a NullPointerException here, at the setter, rather than later in
      // build.
      this.signupStepTwoModule = Preconditions.checkNotNull(signupStepTwoModule);
      return this;
    }

    public Builder signupComponent(SignupComponent signupComponent) {
      this.signupComponent = Preconditions.checkNotNull(signupComponent);
      return this;
    }
  }

  /**
   * Adapts the parent component's provideAnalyticsManager method to a Provider. A null result is
   * turned into a NullPointerException with the message below.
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

  /**
   * Does the same for provideSignupNavigator: it calls the parent on every get and rejects a null
   * result.
   */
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

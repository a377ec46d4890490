/*
 * Wires the signup screen's dependencies from a SignupActivity, a SignupModule and a parent
 * AppComponent. The activity feeds the navigator, the navigator feeds the router and the router
 * feeds the presenter, while the analytics manager takes its Context from the AppComponent. All
 * four module bindings are DoubleCheck-wrapped, so each is built once per component, and the
 * navigator handed out by provideSignupNavigator is the same one inside the router. inject places
 * the presenter into the activity.
 */
package br.com.evvomex.view.signup.di;

import android.content.Context;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.signup.SignupActivity;
import br.com.evvomex.view.signup.SignupActivity_MembersInjector;
import br.com.evvomex.view.signup.SignupPresenter;
import br.com.evvomex.view.signup.router.SignupNavigator;
import br.com.evvomex.view.signup.router.SignupRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSignupComponent implements SignupComponent {
  private AppComponentContextProvider contextProvider;

  private Provider<SignupActivity> targetProvider;

  private Provider<SignupNavigator> navigatorProvider;

  private Provider<SignupRouter> routerProvider;

  private Provider<SignupPresenter> presenterProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private DaggerSignupComponent(Builder builder) {
    initialize(builder);
  }

  public static SignupComponent.Builder builder() {
    return new DaggerSignupComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The activity given to the builder is wrapped as a provider that always returns that
    // instance, so the navigator is bound to this exact activity.
    this.targetProvider = InstanceFactory.create(builder.target);
    this.navigatorProvider =
        DoubleCheck.provider(
            SignupModule_NavigatorFactory.create(builder.signupModule, targetProvider));
    this.routerProvider =
        DoubleCheck.provider(
            SignupModule_RouterFactory.create(builder.signupModule, navigatorProvider));
    this.presenterProvider =
        DoubleCheck.provider(
            SignupModule_PresenterFactory.create(builder.signupModule, routerProvider));
    // contextProvider must exist before analyticsProvider is built from it; because analytics is
    // cached, the parent context is requested when analytics is first resolved.
    this.contextProvider = new AppComponentContextProvider(builder.appComponent);
    this.analyticsProvider =
        DoubleCheck.provider(
            SignupModule_AnalyticsFactory.create(builder.signupModule, contextProvider));
  }

  @Override
  public void inject(SignupActivity target) {
    injectSignupActivity(target);
  }

  @Override
  public SignupNavigator provideSignupNavigator() {
    return navigatorProvider.get();
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  private SignupActivity injectSignupActivity(SignupActivity instance) {
    // Resolving the presenter here builds the navigator and router chain on first injection, if
    // nothing requested them earlier.
    SignupActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Private, so callers reach it only through builder(), which returns it typed as
   * SignupComponent.Builder; each setter rejects null at once via checkNotNull.
   */
  private static final class Builder implements SignupComponent.Builder {
    private AppComponent appComponent;

    private SignupModule signupModule;

    private SignupActivity target;

    @Override
    public SignupComponent build() {
      // Only the module has a default; a missing AppComponent or target activity makes build throw
      // IllegalStateException naming the missing type.
      if (signupModule == null) {
        this.signupModule = new SignupModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(SignupActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignupComponent(this);
    }

    @Override
    public Builder target(SignupActivity activity) {
      this.target = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder module(SignupModule signupModule) {
      this.signupModule = Preconditions.checkNotNull(signupModule);
      return this;
    }

    @Override
    public Builder parent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class AppComponentContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    AppComponentContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // A null context from the parent component throws NullPointerException with this message
      // rather than reaching the analytics module.
      return Preconditions.checkNotNull(appComponent.context(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

/*
 * Builds the login screen's objects and writes the presenter into a LoginActivity. The builder
 * collects a module, a parent AppComponent and the target activity. initialize then wires
 * providers in dependency order: the interactor from ApiComm, the navigator from the target, the
 * router from the navigator, and the presenter from the interactor and router. Each provider
 * except the target is wrapped in DoubleCheck, so one component hands out one shared instance of
 * each.
 */
package br.com.evvomex.view.login.di;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.login.LoginActivity;
import br.com.evvomex.view.login.LoginActivity_MembersInjector;
import br.com.evvomex.view.login.LoginInteractor;
import br.com.evvomex.view.login.LoginPresenter;
import br.com.evvomex.view.login.router.LoginNavigator;
import br.com.evvomex.view.login.router.LoginRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<LoginActivity> targetProvider;

  private Provider<LoginNavigator> navigatorProvider;

  private Provider<LoginRouter> routerProvider;

  private Provider<LoginPresenter> presenterProvider;

  private Provider<LoginInteractor> interactorProvider;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static LoginComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call stores the field's current value. A provider read here
   * before it is assigned would be null and would fail on the first get.
   */
  private void initialize(final Builder builder) {

    this.interactorProvider =
        DoubleCheck.provider(
            LoginModule_InteractorFactory.create(builder.loginModule, ApiComm_Factory.create()));

    // Wraps the activity given to the builder so the navigator factory can take it as a provider.
    // It needs no caching because it is already a single object.
    this.targetProvider = InstanceFactory.create(builder.target);

    this.navigatorProvider =
        DoubleCheck.provider(
            LoginModule_NavigatorFactory.create(builder.loginModule, targetProvider));

    this.routerProvider =
        DoubleCheck.provider(
            LoginModule_RouterFactory.create(builder.loginModule, navigatorProvider));

    this.presenterProvider =
        DoubleCheck.provider(
            LoginModule_PresenterFactory.create(
                builder.loginModule, interactorProvider, routerProvider));
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    // The first get here builds the whole chain, including the interactor, navigator and router.
    LoginActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static final class Builder implements LoginComponent.Builder {
    private LoginModule loginModule;

    private AppComponent appComponent;

    private LoginActivity target;

    private Builder() {}

    @Override
    public LoginComponent build() {
      // A missing module is replaced with a default, but the parent and target are required. build
      // fails with IllegalStateException naming whichever type is missing.
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    @Override
    public Builder target(LoginActivity view) {
      // checkNotNull rejects null at the setter, so the null check in build only catches a setter
      // that was never called.
      this.target = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder module(LoginModule module) {
      this.loginModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder parent(AppComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }
  }
}

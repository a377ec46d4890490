/*
 * Builds the object graph for the forgot-password screen from a parent AppComponent, a module and
 * the target activity, then gives the activity its presenter. The Builder checks its inputs, and
 * initialize wires the providers in dependency order: context from the parent, then analytics,
 * interactor, the activity itself, navigator and router, and last the presenter, which uses
 * analytics, interactor and router. Each module-backed provider is wrapped in DoubleCheck, so
 * within one component instance each object is created on its first get and reused after that.
 */
package br.com.evvomex.view.forgotpassword.di;

import android.content.Context;

import br.com.evvomex.di.components.AppComponent;
import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity;
import br.com.evvomex.view.forgotpassword.ForgotPasswordActivity_MembersInjector;
import br.com.evvomex.view.forgotpassword.ForgotPasswordInteractor;
import br.com.evvomex.view.forgotpassword.ForgotPasswordPresenter;
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordNavigator;
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
  private AppComponentContextProvider contextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private Provider<ForgotPasswordInteractor> interactorProvider;

  private Provider<ForgotPasswordActivity> targetProvider;

  private Provider<ForgotPasswordNavigator> navigatorProvider;

  private Provider<ForgotPasswordRouter> routerProvider;

  private Provider<ForgotPasswordPresenter> presenterProvider;

  private DaggerForgotPasswordComponent(Builder builder) {

    initialize(builder);
  }

  public static ForgotPasswordComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The context is fetched from the parent component each time get is called, not copied now.
    this.contextProvider = new AppComponentContextProvider(builder.appComponent);
    // DoubleCheck keeps the analytics manager, so provideAnalyticsManager and the presenter
    // receive the same instance.
    this.analyticsProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_AnalyticsFactory.create(builder.forgotPasswordModule, contextProvider));
    this.interactorProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_InteractorFactory.create(
                builder.forgotPasswordModule, ApiComm_Factory.create()));
    // Exposes the activity given to the builder as a provider so the navigator factory can receive
    // it; InstanceFactory returns that same object every time.
    this.targetProvider = InstanceFactory.create(builder.target);
    this.navigatorProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_NavigatorFactory.create(builder.forgotPasswordModule, targetProvider));
    this.routerProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_RouterFactory.create(builder.forgotPasswordModule, navigatorProvider));
    // Must come after the three assignments above because it reads those fields; if it ran
    // earlier, the factory would get null providers.
    this.presenterProvider =
        DoubleCheck.provider(
            ForgotPasswordModule_PresenterFactory.create(
                builder.forgotPasswordModule, analyticsProvider, interactorProvider, routerProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    injectForgotPasswordActivity(forgotPasswordActivity);
  }

  /**
   * Nothing is built before the first get; presenterProvider.get() then creates analytics,
   * interactor and router (and through the router, the navigator) in turn.
   */
  private ForgotPasswordActivity injectForgotPasswordActivity(
      ForgotPasswordActivity instance) {
    ForgotPasswordActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static class AppComponentContextProvider implements Provider<Context> {

    private final AppComponent appComponent;

    AppComponentContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // If the parent component returns a null context, this throws NullPointerException with the
      // message below.
      return Preconditions.checkNotNull(
          appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static final class Builder implements ForgotPasswordComponent.Builder {
    private ForgotPasswordModule forgotPasswordModule;

    private AppComponent appComponent;

    private ForgotPasswordActivity target;

    @Override
    public ForgotPasswordComponent build() {
      // A missing module is replaced by a default one, but a missing parent or target fails with
      // IllegalStateException before any wiring happens.
      if (forgotPasswordModule == null) {
        this.forgotPasswordModule = new ForgotPasswordModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (target == null) {
        throw new IllegalStateException(ForgotPasswordActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerForgotPasswordComponent(this);
    }

    @Override
    public Builder target(ForgotPasswordActivity forgotPasswordActivity) {
      // checkNotNull rejects a null argument at the moment it is set, not later in build.
      this.target = Preconditions.checkNotNull(forgotPasswordActivity);
      return this;
    }

    @Override
    public Builder module(ForgotPasswordModule forgotPasswordModule) {
      this.forgotPasswordModule = Preconditions.checkNotNull(forgotPasswordModule);
      return this;
    }

    @Override
    public Builder parent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

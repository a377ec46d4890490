/*
 * Supplies a ForgotPasswordPresenter built from three dependencies: an AnalyticsManager, a
 * ForgotPasswordInteractor and a ForgotPasswordRouter, each fetched from its own provider. get
 * delegates to provideInstance, which calls each provider once and passes the results to
 * proxyPresenter. proxyPresenter calls the module's presenter method and checks that the result is
 * not null. The factory keeps no instance, so each get calls the module again unless the caller
 * wraps the factory, and any sharing of the three dependencies depends on their own providers.
 */
package br.com.evvomex.view.forgotpassword.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.forgotpassword.ForgotPasswordInteractor;
import br.com.evvomex.view.forgotpassword.ForgotPasswordPresenter;
import br.com.evvomex.view.forgotpassword.router.ForgotPasswordRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_PresenterFactory
    implements Factory<ForgotPasswordPresenter> {
  private final ForgotPasswordModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ForgotPasswordInteractor> interactorProvider;

  private final Provider<ForgotPasswordRouter> routerProvider;

  public ForgotPasswordModule_PresenterFactory(
      ForgotPasswordModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ForgotPasswordInteractor> interactorProvider,
      Provider<ForgotPasswordRouter> routerProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.interactorProvider = interactorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    return provideInstance(module, analyticsManagerProvider, interactorProvider, routerProvider);
  }

  public static ForgotPasswordPresenter provideInstance(
      ForgotPasswordModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ForgotPasswordInteractor> interactorProvider,
      Provider<ForgotPasswordRouter> routerProvider) {
    // Java evaluates arguments from left to right, so analytics is resolved first, then the
    // interactor, then the router; if one provider throws, the later ones are not called.
    return proxyPresenter(
        module, analyticsManagerProvider.get(), interactorProvider.get(), routerProvider.get());
  }

  public static ForgotPasswordModule_PresenterFactory create(
      ForgotPasswordModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ForgotPasswordInteractor> interactorProvider,
      Provider<ForgotPasswordRouter> routerProvider) {
    return new ForgotPasswordModule_PresenterFactory(
        module, analyticsManagerProvider, interactorProvider, routerProvider);
  }

  public static ForgotPasswordPresenter proxyPresenter(
      ForgotPasswordModule instance,
      AnalyticsManager analyticsManager,
      ForgotPasswordInteractor interactor,
      ForgotPasswordRouter router) {
    // The module's presenter method must not return null; if it does, this throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, interactor, router),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies SignupStepThreePresenter by resolving an analytics manager, a router and an interactor
 * from their providers and passing them to the module's presenter method. The factory keeps no
 * instance, so every get resolves all three dependencies and calls the module again. Sharing one
 * presenter depends on a caching wrapper around the factory. The static provideInstance and
 * proxyPresenter offer the same path without a factory object: proxyPresenter for callers that
 * already hold the three values.
 */
package br.com.evvomex.view.signup.step3.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.signup.step3.SignupStepThreeInteractor;
import br.com.evvomex.view.signup.step3.SignupStepThreePresenter;
import br.com.evvomex.view.signup.step3.router.SignupStepThreeRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepThreeModule_PresenterFactory
    implements Factory<SignupStepThreePresenter> {
  private final SignupStepThreeModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SignupStepThreeRouter> routerProvider;

  private final Provider<SignupStepThreeInteractor> interactorProvider;

  /**
   * Only stores the providers; creating the factory builds no dependency.
   */
  public SignupStepThreeModule_PresenterFactory(
      SignupStepThreeModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepThreeRouter> routerProvider,
      Provider<SignupStepThreeInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SignupStepThreePresenter get() {
    return provideInstance(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static SignupStepThreePresenter provideInstance(
      SignupStepThreeModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepThreeRouter> routerProvider,
      Provider<SignupStepThreeInteractor> interactorProvider) {
    // Java evaluates the arguments left to right, so analytics is fetched first, then router, then
    // interactor. An exception in an earlier provider means the later ones are never asked.
    return proxyPresenter(
        module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  public static SignupStepThreeModule_PresenterFactory create(
      SignupStepThreeModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepThreeRouter> routerProvider,
      Provider<SignupStepThreeInteractor> interactorProvider) {
    return new SignupStepThreeModule_PresenterFactory(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static SignupStepThreePresenter proxyPresenter(
      SignupStepThreeModule instance,
      AnalyticsManager analyticsManager,
      SignupStepThreeRouter router,
      SignupStepThreeInteractor interactor) {
    // The module must not return null; a null here becomes NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

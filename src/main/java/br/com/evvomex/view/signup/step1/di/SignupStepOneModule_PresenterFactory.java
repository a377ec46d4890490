/*
 * Creates the first signup step's presenter by resolving an analytics manager, a router and an
 * interactor from their providers and passing them to the module's presenter method. get() and
 * provideInstance resolve dependencies each time they are called, while proxyPresenter takes
 * already-resolved values. Caching across calls is left to the caller, such as the DoubleCheck
 * wrapper in the component.
 */
package br.com.evvomex.view.signup.step1.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.signup.step1.SignupStepOneInteractor;
import br.com.evvomex.view.signup.step1.SignupStepOnePresenter;
import br.com.evvomex.view.signup.step1.router.SignupStepOneRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepOneModule_PresenterFactory
    implements Factory<SignupStepOnePresenter> {
  private final SignupStepOneModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SignupStepOneRouter> routerProvider;

  private final Provider<SignupStepOneInteractor> interactorProvider;

  public SignupStepOneModule_PresenterFactory(
      SignupStepOneModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepOneRouter> routerProvider,
      Provider<SignupStepOneInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SignupStepOnePresenter get() {
    return provideInstance(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  /**
   * The dependencies are resolved in argument order: analytics, then router, then interactor. With
   * the component's providers, the first call may build the router and interactor here as a side
   * effect.
   */
  public static SignupStepOnePresenter provideInstance(
      SignupStepOneModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepOneRouter> routerProvider,
      Provider<SignupStepOneInteractor> interactorProvider) {
    return proxyPresenter(
        module,
        analyticsManagerProvider.get(),
        routerProvider.get(),
        interactorProvider.get());
  }

  public static SignupStepOneModule_PresenterFactory create(
      SignupStepOneModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepOneRouter> routerProvider,
      Provider<SignupStepOneInteractor> interactorProvider) {
    // Only stores the providers; nothing is resolved until get() is called, so a provider can be
    // created before its own dependencies are ready.
    return new SignupStepOneModule_PresenterFactory(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  public static SignupStepOnePresenter proxyPresenter(
      SignupStepOneModule instance,
      AnalyticsManager analyticsManager,
      SignupStepOneRouter router,
      SignupStepOneInteractor interactor) {
    // A null presenter from the module is turned into a NullPointerException with this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

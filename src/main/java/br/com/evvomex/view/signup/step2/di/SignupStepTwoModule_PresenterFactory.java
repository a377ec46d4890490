/*
 * Creates a SignupStepTwoPresenter from the module's presenter method, given an AnalyticsManager,
 * a SignupStepTwoRouter and a SignupStepTwoInteractor. get calls provideInstance, which takes one
 * value from each provider and hands them to proxyPresenter, where a null result is rejected. The
 * factory itself does not cache anything. In the step-two component it sits inside DoubleCheck, so
 * there the router and interactor providers are themselves cached and the presenter is built once.
 */
package br.com.evvomex.view.signup.step2.di;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.view.signup.step2.SignupStepTwoInteractor;
import br.com.evvomex.view.signup.step2.SignupStepTwoPresenter;
import br.com.evvomex.view.signup.step2.router.SignupStepTwoRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SignupStepTwoModule_PresenterFactory
    implements Factory<SignupStepTwoPresenter> {
  private final SignupStepTwoModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SignupStepTwoRouter> routerProvider;

  private final Provider<SignupStepTwoInteractor> interactorProvider;

  public SignupStepTwoModule_PresenterFactory(
      SignupStepTwoModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepTwoRouter> routerProvider,
      Provider<SignupStepTwoInteractor> interactorProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.routerProvider = routerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SignupStepTwoPresenter get() {
    return provideInstance(module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  /**
   * The providers are read in the order analytics, router, interactor. Reading the router or
   * interactor provider is what first builds those objects when they are cached.
   */
  public static SignupStepTwoPresenter provideInstance(
      SignupStepTwoModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepTwoRouter> routerProvider,
      Provider<SignupStepTwoInteractor> interactorProvider) {
    return proxyPresenter(
        module, analyticsManagerProvider.get(), routerProvider.get(), interactorProvider.get());
  }

  /**
   * Takes the providers by reference, so they must already be set when this is called; the
   * step-two component's initialize relies on this.
   */
  public static SignupStepTwoModule_PresenterFactory create(
      SignupStepTwoModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SignupStepTwoRouter> routerProvider,
      Provider<SignupStepTwoInteractor> interactorProvider) {
    return new SignupStepTwoModule_PresenterFactory(
        module, analyticsManagerProvider, routerProvider, interactorProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module's presenter method returns
   * null.
   */
  public static SignupStepTwoPresenter proxyPresenter(
      SignupStepTwoModule instance,
      AnalyticsManager analyticsManager,
      SignupStepTwoRouter router,
      SignupStepTwoInteractor interactor) {
    return Preconditions.checkNotNull(
        instance.presenter(analyticsManager, router, interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

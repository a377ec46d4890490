/*
 * Creates a SignupStepTwoInteractor by calling the module's interactor method with an ApiComm, an
 * ApiCEPComm and an ApiPagarmeComm. get hands off to provideInstance, which pulls one instance
 * from each provider and passes them to proxyInteractor. This class caches nothing, so every get
 * builds a new interactor unless the caller wraps it, as the step-two component does with
 * DoubleCheck.
 */
package br.com.evvomex.view.signup.step2.di;

import br.com.evvomex.rest.ApiCEPComm;
import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.rest.ApiPagarmeComm;
import br.com.evvomex.view.signup.step2.SignupStepTwoInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SignupStepTwoModule_InteractorFactory
    implements Factory<SignupStepTwoInteractor> {
  private final SignupStepTwoModule module;

  private final Provider<ApiComm> apiCommProvider;

  private final Provider<ApiCEPComm> apiCEPCommProvider;

  private final Provider<ApiPagarmeComm> apiPagarmeCommProvider;

  public SignupStepTwoModule_InteractorFactory(
      SignupStepTwoModule module,
      Provider<ApiComm> apiCommProvider,
      Provider<ApiCEPComm> apiCEPCommProvider,
      Provider<ApiPagarmeComm> apiPagarmeCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
    this.apiCEPCommProvider = apiCEPCommProvider;
    this.apiPagarmeCommProvider = apiPagarmeCommProvider;
  }

  @Override
  public SignupStepTwoInteractor get() {
    return provideInstance(module, apiCommProvider, apiCEPCommProvider, apiPagarmeCommProvider);
  }

  /**
   * Resolves the providers in argument order (ApiComm, then ApiCEPComm, then ApiPagarmeComm) and
   * does so once per call.
   */
  public static SignupStepTwoInteractor provideInstance(
      SignupStepTwoModule module,
      Provider<ApiComm> apiCommProvider,
      Provider<ApiCEPComm> apiCEPCommProvider,
      Provider<ApiPagarmeComm> apiPagarmeCommProvider) {
    return proxyInteractor(
        module, apiCommProvider.get(), apiCEPCommProvider.get(), apiPagarmeCommProvider.get());
  }

  /**
   * Stores the arguments without checking them, so a null provider only fails when get is called.
   */
  public static SignupStepTwoModule_InteractorFactory create(
      SignupStepTwoModule module,
      Provider<ApiComm> apiCommProvider,
      Provider<ApiCEPComm> apiCEPCommProvider,
      Provider<ApiPagarmeComm> apiPagarmeCommProvider) {
    return new SignupStepTwoModule_InteractorFactory(
        module, apiCommProvider, apiCEPCommProvider, apiPagarmeCommProvider);
  }

  /**
   * Any object with a non-null result passes. If the module returns null, this throws a
   * NullPointerException instead of handing null to the presenter.
   */
  public static SignupStepTwoInteractor proxyInteractor(
      SignupStepTwoModule instance,
      ApiComm apiComm,
      ApiCEPComm apiCEPComm,
      ApiPagarmeComm apiPagarmeComm) {
    return Preconditions.checkNotNull(
        instance.interactor(apiComm, apiCEPComm, apiPagarmeComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies SignupStepThreeInteractor by resolving an ApiComm from its provider and passing it to
 * the module's interactor method. get does no caching: each call resolves ApiComm again and asks
 * the module anew, so a single shared instance depends on a wrapper such as the DoubleCheck used
 * by the component.
 */
package br.com.evvomex.view.signup.step3.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.signup.step3.SignupStepThreeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepThreeModule_InteractorFactory
    implements Factory<SignupStepThreeInteractor> {
  private final SignupStepThreeModule module;

  private final Provider<ApiComm> apiCommProvider;

  public SignupStepThreeModule_InteractorFactory(
      SignupStepThreeModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public SignupStepThreeInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static SignupStepThreeInteractor provideInstance(
      SignupStepThreeModule module, Provider<ApiComm> apiCommProvider) {
    // ApiComm is resolved on each call, not when the factory is created.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static SignupStepThreeModule_InteractorFactory create(
      SignupStepThreeModule module, Provider<ApiComm> apiCommProvider) {
    return new SignupStepThreeModule_InteractorFactory(module, apiCommProvider);
  }

  public static SignupStepThreeInteractor proxyInteractor(
      SignupStepThreeModule instance, ApiComm apiComm) {
    // A null from the module is turned into NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

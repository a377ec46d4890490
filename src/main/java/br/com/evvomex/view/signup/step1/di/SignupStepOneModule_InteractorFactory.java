/*
 * Creates the first signup step's interactor by calling the module's interactor method with an
 * ApiComm. A fresh ApiComm is obtained from the provider on each get(). The result is checked
 * against null before it is returned.
 */
package br.com.evvomex.view.signup.step1.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.signup.step1.SignupStepOneInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupStepOneModule_InteractorFactory
    implements Factory<SignupStepOneInteractor> {
  private final SignupStepOneModule module;

  private final Provider<ApiComm> apiCommProvider;

  public SignupStepOneModule_InteractorFactory(
      SignupStepOneModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public SignupStepOneInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static SignupStepOneInteractor provideInstance(
      SignupStepOneModule module, Provider<ApiComm> apiCommProvider) {
    // The provider is read at call time, so whether ApiComm instances are shared depends on the
    // supplied provider; the component wraps this factory in DoubleCheck, so it is called once
    // there.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static SignupStepOneModule_InteractorFactory create(
      SignupStepOneModule module, Provider<ApiComm> apiCommProvider) {
    return new SignupStepOneModule_InteractorFactory(module, apiCommProvider);
  }

  public static SignupStepOneInteractor proxyInteractor(
      SignupStepOneModule instance, ApiComm apiComm) {
    // A null return from the module method becomes a NullPointerException with this message
    // instead of a null interactor.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

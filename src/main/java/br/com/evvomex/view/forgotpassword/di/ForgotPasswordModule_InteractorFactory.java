/*
 * Supplies a ForgotPasswordInteractor by passing an ApiComm from its provider to the module's
 * interactor method. get goes through provideInstance, which resolves the ApiComm on each call,
 * and then through proxyInteractor, which calls the module. The factory keeps no instance; when
 * only one instance is wanted, it comes from wrapping the factory, as the component does with
 * DoubleCheck.
 */
package br.com.evvomex.view.forgotpassword.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.forgotpassword.ForgotPasswordInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgotPasswordModule_InteractorFactory
    implements Factory<ForgotPasswordInteractor> {
  private final ForgotPasswordModule module;

  private final Provider<ApiComm> apiCommProvider;

  public ForgotPasswordModule_InteractorFactory(
      ForgotPasswordModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public ForgotPasswordInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static ForgotPasswordInteractor provideInstance(
      ForgotPasswordModule module, Provider<ApiComm> apiCommProvider) {
    // The ApiComm provider is asked again on every call, so whether calls share an ApiComm depends
    // on that provider.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static ForgotPasswordModule_InteractorFactory create(
      ForgotPasswordModule module, Provider<ApiComm> apiCommProvider) {
    return new ForgotPasswordModule_InteractorFactory(module, apiCommProvider);
  }

  public static ForgotPasswordInteractor proxyInteractor(
      ForgotPasswordModule instance, ApiComm apiComm) {
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

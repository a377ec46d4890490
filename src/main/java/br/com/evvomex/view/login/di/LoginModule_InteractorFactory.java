/*
 * Produces a LoginInteractor by getting an ApiComm from its provider and passing it to
 * LoginModule.interactor. get and provideInstance fetch a new ApiComm on each call, while
 * proxyInteractor takes one already in hand. Each route rejects a null result.
 */
package br.com.evvomex.view.login.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.login.LoginInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_InteractorFactory implements Factory<LoginInteractor> {
  private final LoginModule module;

  private final Provider<ApiComm> apiCommProvider;

  public LoginModule_InteractorFactory(LoginModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public LoginInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static LoginInteractor provideInstance(
      LoginModule module, Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static LoginModule_InteractorFactory create(
      LoginModule module, Provider<ApiComm> apiCommProvider) {
    return new LoginModule_InteractorFactory(module, apiCommProvider);
  }

  public static LoginInteractor proxyInteractor(LoginModule instance, ApiComm apiComm) {
    // If the module method returns null, this fails with the given message, so callers never
    // receive a null interactor.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

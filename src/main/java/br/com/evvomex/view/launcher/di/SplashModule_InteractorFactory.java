/*
 * Builds a SplashInteractor by calling the SplashModule's interactor method with an ApiComm from
 * the stored provider. get forwards to provideInstance, which resolves the ApiComm.
 * proxyInteractor then calls the module and rejects null. DaggerSplashComponent makes one through
 * create and caches it with DoubleCheck.
 */
package br.com.evvomex.view.launcher.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.launcher.SplashInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_InteractorFactory implements Factory<SplashInteractor> {
  private final SplashModule module;

  private final Provider<ApiComm> apiCommProvider;

  public SplashModule_InteractorFactory(SplashModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public SplashInteractor get() {
    // Not cached here: each call resolves a new ApiComm value and calls the module again.
    return provideInstance(module, apiCommProvider);
  }

  public static SplashInteractor provideInstance(SplashModule module,
      Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static SplashModule_InteractorFactory create(SplashModule module,
      Provider<ApiComm> apiCommProvider) {
    return new SplashModule_InteractorFactory(module, apiCommProvider);
  }

  public static SplashInteractor proxyInteractor(SplashModule instance, ApiComm apiComm) {
    // If the module's interactor method returns null, checkNotNull throws with this message.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

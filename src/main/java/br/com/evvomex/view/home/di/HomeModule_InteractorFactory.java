/*
 * Builds a HomeInteractor by calling the HomeModule's interactor method with an ApiComm. get hands
 * the stored module and provider to provideInstance. provideInstance resolves the ApiComm and
 * passes it to proxyInteractor, which calls the module. DaggerHomeComponent gets an instance
 * through create.
 */
package br.com.evvomex.view.home.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.home.HomeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_InteractorFactory implements Factory<HomeInteractor> {
  private final HomeModule module;

  private final Provider<ApiComm> apiCommProvider;

  public HomeModule_InteractorFactory(HomeModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public HomeInteractor get() {
    // Each call yields a new interactor; reuse comes only from the DoubleCheck wrapper in the
    // component.
    return provideInstance(module, apiCommProvider);
  }

  public static HomeInteractor provideInstance(HomeModule module,
      Provider<ApiComm> apiCommProvider) {
    // The ApiComm is fetched on every call, before the module method runs.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static HomeModule_InteractorFactory create(HomeModule module,
      Provider<ApiComm> apiCommProvider) {
    return new HomeModule_InteractorFactory(module, apiCommProvider);
  }

  public static HomeInteractor proxyInteractor(HomeModule instance, ApiComm apiComm) {
    // A null from the module method is not passed on; checkNotNull throws with this message
    // instead.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a DownloadInteractor by handing an ApiComm from its provider to the module's interactor
 * method. get() resolves the ApiComm and calls the module on every call, and the static helpers
 * allow the same with a module and ApiComm supplied directly.
 */
package br.com.evvomex.view.download.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.download.DownloadInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_InteractorFactory implements Factory<DownloadInteractor> {
  private final DownloadModule module;

  private final Provider<ApiComm> apiCommProvider;

  public DownloadModule_InteractorFactory(
      DownloadModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public DownloadInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static DownloadInteractor provideInstance(
      DownloadModule module, Provider<ApiComm> apiCommProvider) {
    // ApiComm is fetched only here, so an uncached provider yields a new ApiComm for each
    // interactor built.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static DownloadModule_InteractorFactory create(
      DownloadModule module, Provider<ApiComm> apiCommProvider) {
    return new DownloadModule_InteractorFactory(module, apiCommProvider);
  }

  public static DownloadInteractor proxyInteractor(DownloadModule instance, ApiComm apiComm) {
    // A null interactor throws NullPointerException with this message instead of reaching the
    // presenter.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces the PracticeTestInteractor by taking an ApiComm from its provider and handing it to the
 * module's interactor method. If the module returns null, the call fails fast with a
 * NullPointerException.
 */
package br.com.evvomex.view.courses.content.practicetest.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.content.practicetest.PracticeTestInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PracticeTestModule_InteractorFactory implements Factory<PracticeTestInteractor> {
  private final PracticeTestModule module;

  private final Provider<ApiComm> apiCommProvider;

  public PracticeTestModule_InteractorFactory(PracticeTestModule module,
      Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public PracticeTestInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static PracticeTestInteractor provideInstance(PracticeTestModule module,
      Provider<ApiComm> apiCommProvider) {
    // ApiComm is requested again on each call. Reuse of the interactor therefore depends on the
    // caller caching this factory, as the component does with DoubleCheck.
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static PracticeTestModule_InteractorFactory create(PracticeTestModule module,
      Provider<ApiComm> apiCommProvider) {
    return new PracticeTestModule_InteractorFactory(module, apiCommProvider);
  }

  public static PracticeTestInteractor proxyInteractor(PracticeTestModule instance,
      ApiComm apiComm) {
    return Preconditions.checkNotNull(instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies LessonsInteractor from LessonsModule.interactor. get resolves an ApiComm and passes it
 * through proxyInteractor to the module method, and proxyInteractor can also be called directly
 * with an ApiComm already in hand.
 */
package br.com.evvomex.view.lesson.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.lesson.LessonsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonsModule_InteractorFactory implements Factory<LessonsInteractor> {
  private final LessonsModule module;

  private final Provider<ApiComm> apiCommProvider;

  public LessonsModule_InteractorFactory(
      LessonsModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public LessonsInteractor get() {
    // ApiComm is resolved again on every call; the component caches the result with DoubleCheck,
    // so this runs once per component.
    return provideInstance(module, apiCommProvider);
  }

  public static LessonsInteractor provideInstance(
      LessonsModule module, Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static LessonsModule_InteractorFactory create(
      LessonsModule module, Provider<ApiComm> apiCommProvider) {
    return new LessonsModule_InteractorFactory(module, apiCommProvider);
  }

  public static LessonsInteractor proxyInteractor(
      LessonsModule instance, ApiComm apiComm) {
    // A null interactor from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

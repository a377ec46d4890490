/*
 * Supplies LessonDetailsInteractor from LessonDetailsModule.interactor. get resolves an ApiComm
 * from its provider and passes it to the module method through proxyInteractor, which also serves
 * callers that already hold an ApiComm.
 */
package br.com.evvomex.view.lesson.details.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.lesson.details.LessonDetailsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonDetailsModule_InteractorFactory
    implements Factory<LessonDetailsInteractor> {
  private final LessonDetailsModule module;

  private final Provider<ApiComm> apiCommProvider;

  public LessonDetailsModule_InteractorFactory(
      LessonDetailsModule module, Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public LessonDetailsInteractor get() {
    // Each call resolves ApiComm again and asks the module for a new interactor; caching is left
    // to the wrapper the component adds.
    return provideInstance(module, apiCommProvider);
  }

  public static LessonDetailsInteractor provideInstance(
      LessonDetailsModule module, Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static LessonDetailsModule_InteractorFactory create(
      LessonDetailsModule module, Provider<ApiComm> apiCommProvider) {
    return new LessonDetailsModule_InteractorFactory(module, apiCommProvider);
  }

  public static LessonDetailsInteractor proxyInteractor(
      LessonDetailsModule instance, ApiComm apiComm) {
    // A null interactor from the module throws NullPointerException here, so downstream presenters
    // never receive null.
    return Preconditions.checkNotNull(
        instance.interactor(apiComm),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies CoursesTimelineInteractor objects by resolving an ApiComm from its provider and passing
 * it to the module's interactor method. Every get() repeats both steps, so any caching has to come
 * from a wrapper, such as the DoubleCheck the timeline component uses.
 */
package br.com.evvomex.view.courses.timeline.di;

import br.com.evvomex.rest.ApiComm;
import br.com.evvomex.view.courses.timeline.CoursesTimelineInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesTimelineModule_InteractorFactory implements Factory<CoursesTimelineInteractor> {
  private final CoursesTimelineModule module;

  private final Provider<ApiComm> apiCommProvider;

  public CoursesTimelineModule_InteractorFactory(CoursesTimelineModule module,
      Provider<ApiComm> apiCommProvider) {
    this.module = module;
    this.apiCommProvider = apiCommProvider;
  }

  @Override
  public CoursesTimelineInteractor get() {
    return provideInstance(module, apiCommProvider);
  }

  public static CoursesTimelineInteractor provideInstance(CoursesTimelineModule module,
      Provider<ApiComm> apiCommProvider) {
    return proxyInteractor(module, apiCommProvider.get());
  }

  public static CoursesTimelineModule_InteractorFactory create(CoursesTimelineModule module,
      Provider<ApiComm> apiCommProvider) {
    return new CoursesTimelineModule_InteractorFactory(module, apiCommProvider);
  }

  public static CoursesTimelineInteractor proxyInteractor(CoursesTimelineModule instance,
      ApiComm apiComm) {
    // A null interactor from the module is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(instance.interactor(apiComm), "Cannot return null from a non-@Nullable @Provides method");
  }
}

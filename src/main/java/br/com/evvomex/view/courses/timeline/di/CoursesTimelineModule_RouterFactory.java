/*
 * Produces CoursesTimelineRouter objects by fetching a HomeNavigator from its provider and passing
 * it to the module's router method. Static provideInstance and proxyRouter let the component call
 * the module without an instance. create builds a factory the component can wrap in DoubleCheck so
 * the router is made only once.
 */
package br.com.evvomex.view.courses.timeline.di;

import br.com.evvomex.view.courses.timeline.router.CoursesTimelineRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesTimelineModule_RouterFactory implements Factory<CoursesTimelineRouter> {
  private final CoursesTimelineModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public CoursesTimelineModule_RouterFactory(CoursesTimelineModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CoursesTimelineRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static CoursesTimelineRouter provideInstance(CoursesTimelineModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return proxyRouter(module, navigatorProvider.get());
  }

  public static CoursesTimelineModule_RouterFactory create(CoursesTimelineModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new CoursesTimelineModule_RouterFactory(module, navigatorProvider);
  }

  public static CoursesTimelineRouter proxyRouter(CoursesTimelineModule instance,
      HomeNavigator navigator) {
    // A null router from the module raises a NullPointerException here instead of reaching the
    // presenter.
    return Preconditions.checkNotNull(instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}

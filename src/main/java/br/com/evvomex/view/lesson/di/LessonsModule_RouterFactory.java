/*
 * Supplies LessonsRouter from LessonsModule.router, fed by a HomeNavigator provider. get resolves
 * the navigator on each call and passes it through proxyRouter, which calls the module and rejects
 * a null router.
 */
package br.com.evvomex.view.lesson.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.lesson.router.LessonsRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LessonsModule_RouterFactory implements Factory<LessonsRouter> {
  private final LessonsModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public LessonsModule_RouterFactory(
      LessonsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public LessonsRouter get() {
    // A new router per call; the component wraps this factory in DoubleCheck, so it is built once
    // per component.
    return provideInstance(module, navigatorProvider);
  }

  public static LessonsRouter provideInstance(
      LessonsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    // In the component, the navigator provider asks the HomeComponent and throws if that returns
    // null, so the module always receives a non-null navigator.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static LessonsModule_RouterFactory create(
      LessonsModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new LessonsModule_RouterFactory(module, navigatorProvider);
  }

  public static LessonsRouter proxyRouter(LessonsModule instance, HomeNavigator navigator) {
    // A null router from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.router(navigator),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

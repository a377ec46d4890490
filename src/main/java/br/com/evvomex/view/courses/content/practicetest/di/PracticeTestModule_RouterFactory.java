/*
 * Produces the PracticeTestRouter by asking the navigator provider for a HomeNavigator and passing
 * it to the module's router method, with the result null-checked. In the component this provider
 * reaches back to the home component, so building a router needs that component to be set.
 */
package br.com.evvomex.view.courses.content.practicetest.di;

import br.com.evvomex.view.courses.content.practicetest.router.PracticeTestRouter;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PracticeTestModule_RouterFactory implements Factory<PracticeTestRouter> {
  private final PracticeTestModule module;

  private final Provider<HomeNavigator> navigatorProvider;

  public PracticeTestModule_RouterFactory(PracticeTestModule module,
      Provider<HomeNavigator> navigatorProvider) {
    this.module = module;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public PracticeTestRouter get() {
    return provideInstance(module, navigatorProvider);
  }

  public static PracticeTestRouter provideInstance(PracticeTestModule module,
      Provider<HomeNavigator> navigatorProvider) {
    // The navigator is read when get runs, not when create runs, so creating this factory never
    // touches the home component.
    return proxyRouter(module, navigatorProvider.get());
  }

  public static PracticeTestModule_RouterFactory create(PracticeTestModule module,
      Provider<HomeNavigator> navigatorProvider) {
    return new PracticeTestModule_RouterFactory(module, navigatorProvider);
  }

  public static PracticeTestRouter proxyRouter(PracticeTestModule instance,
      HomeNavigator navigator) {
    return Preconditions.checkNotNull(instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
  }
}

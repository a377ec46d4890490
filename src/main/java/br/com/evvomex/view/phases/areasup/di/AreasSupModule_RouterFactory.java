/*
 * Supplies AreasSupRouter objects by taking a HomeNavigator from a Provider and passing it to the
 * module's router method. get calls the static provideInstance, which resolves the navigator and
 * calls proxyRouter. create wraps a module and provider in a new factory.
 */
package br.com.evvomex.view.phases.areasup.di;

import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.areasup.router.AreasSupRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasSupModule_RouterFactory implements Factory<AreasSupRouter> {
    private final AreasSupModule module;
    private final Provider<HomeNavigator> navigatorProvider;

    public AreasSupModule_RouterFactory(
            AreasSupModule module, Provider<HomeNavigator> navigatorProvider) {
        this.module = module;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public AreasSupRouter get() {
        return provideInstance(module, navigatorProvider);
    }

    public static AreasSupRouter provideInstance(
            AreasSupModule module, Provider<HomeNavigator> navigatorProvider) {
        // The navigator is fetched anew on each call. In the component that provider asks the
        // parent HomeComponent every time it runs.
        return proxyRouter(module, navigatorProvider.get());
    }

    public static AreasSupModule_RouterFactory create(
            AreasSupModule module, Provider<HomeNavigator> navigatorProvider) {
        return new AreasSupModule_RouterFactory(module, navigatorProvider);
    }

    public static AreasSupRouter proxyRouter(AreasSupModule instance, HomeNavigator navigator) {
        // A null router from the module fails here with a NullPointerException instead of reaching
        // the presenter.
        return Preconditions.checkNotNull(
                instance.router(navigator), "Cannot return null from a non-@Nullable @Provides method");
    }
}

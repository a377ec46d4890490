/*
 * Builds AreasSupPresenter objects from a router and an interactor by calling the module's
 * presenter method. get calls the static provideInstance. That method resolves the router provider
 * first, then the interactor provider, and passes both to proxyPresenter. create wraps a module
 * and the two providers in a new factory that the component caches.
 */
package br.com.evvomex.view.phases.areasup.di;

import br.com.evvomex.view.phases.areasup.AreasSupInteractor;
import br.com.evvomex.view.phases.areasup.AreasSupPresenter;
import br.com.evvomex.view.phases.areasup.router.AreasSupRouter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AreasSupModule_PresenterFactory implements Factory<AreasSupPresenter> {
    private final AreasSupModule module;
    private final Provider<AreasSupRouter> routerProvider;
    private final Provider<AreasSupInteractor> interactorProvider;

    public AreasSupModule_PresenterFactory(
            AreasSupModule module,
            Provider<AreasSupRouter> routerProvider,
            Provider<AreasSupInteractor> interactorProvider) {
        this.module = module;
        this.routerProvider = routerProvider;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public AreasSupPresenter get() {
        return provideInstance(module, routerProvider, interactorProvider);
    }

    public static AreasSupPresenter provideInstance(
            AreasSupModule module,
            Provider<AreasSupRouter> routerProvider,
            Provider<AreasSupInteractor> interactorProvider) {
        // Both providers are resolved again on every call, in this order. With DoubleCheck-wrapped
        // providers, as in the component, each call yields the same router and interactor.
        return proxyPresenter(module, routerProvider.get(), interactorProvider.get());
    }

    public static AreasSupModule_PresenterFactory create(
            AreasSupModule module,
            Provider<AreasSupRouter> routerProvider,
            Provider<AreasSupInteractor> interactorProvider) {
        return new AreasSupModule_PresenterFactory(module, routerProvider, interactorProvider);
    }

    public static AreasSupPresenter proxyPresenter(
            AreasSupModule instance, AreasSupRouter router, AreasSupInteractor interactor) {
        // A null presenter from the module stops here with a NullPointerException carrying this
        // message. Callers therefore always receive a non-null presenter or an exception.
        return Preconditions.checkNotNull(
                instance.presenter(router, interactor), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Wires the AreasSup screen from three parts: a router built from the home screen's navigator, an
 * interactor built from an ApiComm, and a presenter built from both. That presenter is then set on
 * each AreasSupFragment. The Builder gathers an AreasSupModule and a required HomeComponent.
 * initialize creates the providers in dependency order so later factories can capture earlier
 * ones. DoubleCheck wraps the router, interactor and presenter providers, so each component
 * instance builds each object at most once and all fragments it injects share one presenter.
 */
package br.com.evvomex.view.phases.areasup.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.areasup.AreasSupFragment;
import br.com.evvomex.view.phases.areasup.AreasSupFragment_MembersInjector;
import br.com.evvomex.view.phases.areasup.AreasSupInteractor;
import br.com.evvomex.view.phases.areasup.AreasSupPresenter;
import br.com.evvomex.view.phases.areasup.router.AreasSupRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAreasSupComponent implements AreasSupComponent {
    private Provider<HomeNavigator> provideHomeNavigatorProvider;

    private Provider<AreasSupRouter> routerProvider;

    private Provider<AreasSupInteractor> interactorProvider;

    private Provider<AreasSupPresenter> presenterProvider;

    private DaggerAreasSupComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Navigator lookup is left to the parent HomeComponent and runs only when the router is
        // first built.
        this.provideHomeNavigatorProvider =
                new HomeNavigatorProvider(builder.homeComponent);
        this.routerProvider =
                DoubleCheck.provider(
                        AreasSupModule_RouterFactory.create(
                                builder.areasSupModule, provideHomeNavigatorProvider));
        // The interactor provider is wrapped in DoubleCheck, so the ApiComm from ApiComm_Factory
        // is requested only when this component first builds the interactor.
        this.interactorProvider =
                DoubleCheck.provider(
                        AreasSupModule_InteractorFactory.create(
                                builder.areasSupModule, ApiComm_Factory.create()));
        // This must come after the router and interactor assignments, because the factory captures
        // those provider fields as they are now. Earlier, it would hold nulls.
        this.presenterProvider =
                DoubleCheck.provider(
                        AreasSupModule_PresenterFactory.create(
                                builder.areasSupModule, routerProvider, interactorProvider));
    }

    @Override
    public void inject(AreasSupFragment fragment) {
        injectAreasSupFragment(fragment);
    }

    private AreasSupFragment injectAreasSupFragment(AreasSupFragment instance) {
        // The first injection triggers building the router, interactor and presenter. Every later
        // fragment gets the same cached presenter.
        AreasSupFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }

    private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
        private final HomeComponent homeComponent;

        HomeNavigatorProvider(HomeComponent homeComponent) {
            this.homeComponent = homeComponent;
        }

        @Override
        public HomeNavigator get() {
            // A null navigator from the HomeComponent throws a NullPointerException here rather
            // than reaching the router.
            return Preconditions.checkNotNull(
                    homeComponent.provideHomeNavigator(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private AreasSupModule areasSupModule;

        private HomeComponent homeComponent;

        private Builder() {
        }

        public AreasSupComponent build() {
            if (areasSupModule == null) {
                this.areasSupModule = new AreasSupModule();
            }
            // A missing module gets a default instance, but a missing HomeComponent has no
            // default. build therefore throws IllegalStateException if homeComponent was never
            // called.
            if (homeComponent == null) {
                throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAreasSupComponent(this);
        }

        public Builder areasSupModule(AreasSupModule areasSupModule) {
            this.areasSupModule = Preconditions.checkNotNull(areasSupModule);
            return this;
        }

        public Builder homeComponent(HomeComponent homeComponent) {
            this.homeComponent = Preconditions.checkNotNull(homeComponent);
            return this;
        }
    }
}

/*
 * Wires the Areas screen from three parts: a router built from the home screen's navigator, an
 * interactor built from an ApiComm, and a presenter built from those two. The presenter is then
 * placed into each AreasFragment. The Builder collects an AreasModule and a HomeComponent.
 * initialize creates the providers in dependency order, so each later factory can hold the earlier
 * providers. The router, interactor and presenter providers are wrapped in DoubleCheck, so one
 * component instance creates each at most once and gives every injected fragment the same
 * presenter.
 */
package br.com.evvomex.view.phases.area.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.area.AreasFragment;
import br.com.evvomex.view.phases.area.AreasFragment_MembersInjector;
import br.com.evvomex.view.phases.area.AreasInteractor;
import br.com.evvomex.view.phases.area.AreasPresenter;
import br.com.evvomex.view.phases.area.router.AreasRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAreasComponent implements AreasComponent {
  private Provider<HomeNavigator> provideHomeNavigatorProvider;

  private Provider<AreasRouter> routerProvider;

  private Provider<AreasInteractor> interactorProvider;

  private Provider<AreasPresenter> presenterProvider;

  private DaggerAreasComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The navigator lookup is left to the parent HomeComponent. It runs when the router factory
    // runs, which DoubleCheck limits to the first router request.
    this.provideHomeNavigatorProvider =
        new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider =
        DoubleCheck.provider(
            AreasModule_RouterFactory.create(builder.areasModule, provideHomeNavigatorProvider));
    this.interactorProvider =
        DoubleCheck.provider(
            AreasModule_InteractorFactory.create(
                builder.areasModule, ApiComm_Factory.create()));
    // This must follow the router and interactor assignments, because the factory captures those
    // provider fields as they are now. Assigned earlier, it would hold nulls.
    this.presenterProvider =
        DoubleCheck.provider(
            AreasModule_PresenterFactory.create(
                builder.areasModule, routerProvider, interactorProvider));
  }

  @Override
  public void inject(AreasFragment fragment) {
    injectAreasFragment(fragment);
  }

  private AreasFragment injectAreasFragment(AreasFragment instance) {
    // The first injection builds the router, interactor and presenter in turn. Later injections
    // reuse the cached presenter.
    AreasFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      return Preconditions.checkNotNull(
          homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private AreasModule areasModule;

    private HomeComponent homeComponent;

    private Builder() {}

    public AreasComponent build() {
      if (areasModule == null) {
        this.areasModule = new AreasModule();
      }
      // A missing module gets a default, but a missing HomeComponent has none. build therefore
      // throws IllegalStateException if homeComponent was never called.
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAreasComponent(this);
    }

    public Builder areasModule(AreasModule areasModule) {
      this.areasModule = Preconditions.checkNotNull(areasModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }
}

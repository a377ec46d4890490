/*
 * Builds the dependencies of the phases screen and puts a PhasesPresenter into each PhasesFragment
 * it injects. Builder.build supplies a default PhasesModule if none was given and requires a
 * HomeComponent. initialize then chains the factories: the interactor gets an ApiComm, the router
 * gets the home navigator, and the presenter gets both. DoubleCheck wraps the interactor, router
 * and presenter, so one component creates each of them at most once, on first request, and every
 * fragment it injects shares them.
 */
package br.com.evvomex.view.phases.di;

import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.phases.PhasesFragment;
import br.com.evvomex.view.phases.PhasesFragment_MembersInjector;
import br.com.evvomex.view.phases.PhasesInteractor;
import br.com.evvomex.view.phases.PhasesPresenter;
import br.com.evvomex.view.phases.router.PhasesRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPhasesComponent implements PhasesComponent {
  private Provider<PhasesInteractor> interactorProvider;

  private Provider<PhasesPresenter> presenterProvider;

  private HomeNavigatorProvider homeNavigatorProvider;

  private Provider<PhasesRouter> routerProvider;

  private DaggerPhasesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.interactorProvider =
        DoubleCheck.provider(
            PhasesModule_InteractorFactory.create(builder.phasesModule, ApiComm_Factory.create()));
    // This provider asks the HomeComponent on every get, but the router's DoubleCheck means that
    // happens only once per component.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider =
        DoubleCheck.provider(
            PhasesModule_RouterFactory.create(
                builder.phasesModule, homeNavigatorProvider));
    // This must come after interactorProvider and routerProvider are assigned, because the
    // presenter factory keeps the provider references passed here; a null reference would fail
    // only when the presenter is first requested.
    this.presenterProvider =
        DoubleCheck.provider(
            PhasesModule_PresenterFactory.create(
                builder.phasesModule, interactorProvider, routerProvider));
  }

  @Override
  public void inject(PhasesFragment target) {
    injectPhasesFragment(target);
  }

  /**
   * The first injection resolves presenterProvider, which builds the interactor, router and
   * presenter; later injections reuse the cached presenter.
   */
  private PhasesFragment injectPhasesFragment(PhasesFragment instance) {
    PhasesFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PhasesModule phasesModule;

    private HomeComponent homeComponent;

    private Builder() {}

    /**
     * A missing PhasesModule falls back to a new instance, but a missing HomeComponent throws
     * IllegalStateException at once rather than failing later when the navigator is needed.
     */
    public PhasesComponent build() {
      if (phasesModule == null) {
        this.phasesModule = new PhasesModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPhasesComponent(this);
    }

    public Builder phasesModule(PhasesModule phasesModule) {
      // checkNotNull throws NullPointerException here, so passing null can never silently fall
      // back to the default module in build.
      this.phasesModule = Preconditions.checkNotNull(phasesModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }

  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      // A null navigator from the home component becomes an exception with this message instead of
      // being passed to the router.
      return Preconditions.checkNotNull(
          homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

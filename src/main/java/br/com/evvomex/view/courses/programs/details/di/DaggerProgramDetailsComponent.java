/*
 * Assembles the program-details graph from a ProgramDetailsModule and a required parent
 * HomeComponent. initialize chains providers in dependency order: Context, then analytics built
 * from it, the navigator bridged from HomeComponent, the router built from that navigator, the
 * interactor built over ApiComm, and last the presenter built from analytics, router and
 * interactor. All except the navigator bridge are memoized, so each object is created at most once
 * per component, lazily, on the first provideAnalyticsManager or inject call.
 */
package br.com.evvomex.view.courses.programs.details.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsFragment_MembersInjector;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsInteractor;
import br.com.evvomex.view.courses.programs.details.ProgramDetailsPresenter;
import br.com.evvomex.view.courses.programs.details.router.ProgramDetailsRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link ProgramDetailsComponent} implementation.
 */
public final class DaggerProgramDetailsComponent implements ProgramDetailsComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private HomeNavigatorProvider homeNavigatorProvider;

  private Provider<ProgramDetailsRouter> routerProvider;

  private Provider<ProgramDetailsInteractor> interactorProvider;

  private Provider<ProgramDetailsPresenter> presenterProvider;

  private DaggerProgramDetailsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each later line reads fields assigned on earlier lines. Moving a line above the one it
    // depends on would pass a null provider into a factory.
    this.providesContextProvider = DoubleCheck.provider(ProgramDetailsModule_ProvidesContextFactory.create(builder.programDetailsModule));
    this.analyticsProvider = DoubleCheck.provider(ProgramDetailsModule_AnalyticsFactory.create(builder.programDetailsModule, providesContextProvider));
    // The bridge is not memoized, but the router that uses it is, so the navigator is fetched once
    // per component along that path.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(ProgramDetailsModule_RouterFactory.create(builder.programDetailsModule, homeNavigatorProvider));
    // The ApiComm factory is passed unwrapped. Only the interactor built from it is memoized here.
    this.interactorProvider = DoubleCheck.provider(ProgramDetailsModule_InteractorFactory.create(builder.programDetailsModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(ProgramDetailsModule_PresenterFactory.create(builder.programDetailsModule, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    // Returns the same memoized AnalyticsManager the presenter receives, building it and its
    // Context on the first call.
    return analyticsProvider.get();
  }

  @Override
  public void inject(ProgramDetailsFragment fragment) {
    injectProgramDetailsFragment(fragment);
  }

  private ProgramDetailsFragment injectProgramDetailsFragment(ProgramDetailsFragment instance) {
    // The first injection builds the whole chain behind the presenter, and later fragments share
    // that same presenter.
    ProgramDetailsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ProgramDetailsModule programDetailsModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public ProgramDetailsComponent build() {
      if (programDetailsModule == null) {
        this.programDetailsModule = new ProgramDetailsModule();
      }
      // HomeComponent has no default, unlike the module, so build throws IllegalStateException if
      // it was never set.
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerProgramDetailsComponent(this);
    }

    public Builder programDetailsModule(ProgramDetailsModule programDetailsModule) {
      this.programDetailsModule = Preconditions.checkNotNull(programDetailsModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }

  /**
   * A {@link Provider} of the {@link HomeNavigator} exposed by {@link HomeComponent}.
   */
  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      // A null navigator from the parent throws NullPointerException here, when the router is
      // first built.
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

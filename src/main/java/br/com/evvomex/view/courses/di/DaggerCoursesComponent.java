/*
 * Wires the courses screen's object graph and uses it to fill a CoursesFragment's presenter.
 * initialize builds cached providers in dependency order: context into analytics, the home
 * component's navigator into the router, an ApiComm factory into the interactor, and those three
 * into the presenter. Each cached provider builds its object at most once per component. So every
 * fragment injected by the same component shares one presenter, and provideAnalyticsManager
 * returns the same analytics instance the presenter holds.
 */
package br.com.evvomex.view.courses.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.CoursesFragment;
import br.com.evvomex.view.courses.CoursesFragment_MembersInjector;
import br.com.evvomex.view.courses.CoursesInteractor;
import br.com.evvomex.view.courses.CoursesPresenter;
import br.com.evvomex.view.courses.router.CoursesRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCoursesComponent implements CoursesComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private HomeNavigatorProvider provideHomeNavigatorProvider;

  private Provider<CoursesRouter> routerProvider;

  private Provider<CoursesInteractor> interactorProvider;

  private Provider<CoursesPresenter> presenterProvider;

  private DaggerCoursesComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each line needs the providers assigned above it. The factories keep the references passed at
   * create time, so reordering these lines would capture null fields.
   */
  private void initialize(final Builder builder) {
    this.providesContextProvider = DoubleCheck.provider(CoursesModule_ProvidesContextFactory.create(builder.coursesModule));
    this.analyticsProvider = DoubleCheck.provider(CoursesModule_AnalyticsFactory.create(builder.coursesModule, providesContextProvider));
    this.provideHomeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(CoursesModule_RouterFactory.create(builder.coursesModule, provideHomeNavigatorProvider));
    this.interactorProvider = DoubleCheck.provider(CoursesModule_InteractorFactory.create(builder.coursesModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(CoursesModule_PresenterFactory.create(builder.coursesModule, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    // This returns the cached instance, so a first call here may be the one that builds analytics
    // and its context.
    return analyticsProvider.get();
  }

  @Override
  public void inject(CoursesFragment target) {
    injectCoursesFragment(target);
  }

  private CoursesFragment injectCoursesFragment(CoursesFragment instance) {
    // The presenter is built on the first injection, pulling in analytics, the router, the
    // interactor and, through the router, the home navigator.
    CoursesFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private CoursesModule coursesModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    public Builder coursesModule(CoursesModule coursesModule) {
      this.coursesModule = Preconditions.checkNotNull(coursesModule);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }

    /**
     * Without a module, a default CoursesModule is used. Without a home component, build throws
     * IllegalStateException naming HomeComponent, since the router's navigator has no other
     * source.
     */
    public CoursesComponent build() {
      if (coursesModule == null) {
        this.coursesModule = new CoursesModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoursesComponent(this);
    }
  }

  private static class HomeNavigatorProvider implements Provider<HomeNavigator> {
    private final HomeComponent homeComponent;

    HomeNavigatorProvider(HomeComponent homeComponent) {
      this.homeComponent = homeComponent;
    }

    @Override
    public HomeNavigator get() {
      // A null navigator from the home component makes checkNotNull throw with this message.
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}

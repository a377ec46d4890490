/*
 * Wires the exercise screen's object graph: the Builder collects an ExerciseModule and a required
 * HomeComponent, the constructor chains the providers, and inject gives the fragment a presenter
 * built from analytics, router and interactor. Every provider except the home navigator one is
 * wrapped by DoubleCheck, which keeps the first object it builds, so one component yields one
 * presenter, analytics manager, router and interactor. Nothing is built until the first get, and
 * injecting a fragment pulls the whole chain.
 */
package br.com.evvomex.view.courses.content.exercise.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment;
import br.com.evvomex.view.courses.content.exercise.ExerciseFragment_MembersInjector;
import br.com.evvomex.view.courses.content.exercise.ExerciseInteractor;
import br.com.evvomex.view.courses.content.exercise.ExercisePresenter;
import br.com.evvomex.view.courses.content.exercise.router.ExerciseRouter;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerExerciseComponent implements ExerciseComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  /**
   * Not cached itself; it asks the HomeComponent on each get, but its only user is the cached
   * router, so within one component it is called once.
   */
  private HomeNavigatorProvider provideHomeNavigatorProvider;

  private Provider<ExerciseRouter> routerProvider;

  private Provider<ExerciseInteractor> interactorProvider;

  private Provider<ExercisePresenter> presenterProvider;

  private DaggerExerciseComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider fields passed to it when created, so a
   * provider must be assigned before any factory that depends on it, or that factory would hold
   * null.
   */
  private void initialize(final Builder builder) {
    this.providesContextProvider = DoubleCheck.provider(ExerciseModule_ProvidesContextFactory.create(builder.exerciseModule));
    this.analyticsProvider = DoubleCheck.provider(ExerciseModule_AnalyticsFactory.create(builder.exerciseModule, providesContextProvider));
    this.provideHomeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);
    this.routerProvider = DoubleCheck.provider(ExerciseModule_RouterFactory.create(builder.exerciseModule, provideHomeNavigatorProvider));
    this.interactorProvider = DoubleCheck.provider(ExerciseModule_InteractorFactory.create(builder.exerciseModule, ApiComm_Factory.create()));
    this.presenterProvider = DoubleCheck.provider(ExerciseModule_PresenterFactory.create(builder.exerciseModule, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(ExerciseFragment exerciseFragment) {
    injectExerciseFragment(exerciseFragment);
  }

  private ExerciseFragment injectExerciseFragment(ExerciseFragment instance) {
    // Injecting two fragments from one component gives both the same presenter, because
    // presenterProvider caches it.
    ExerciseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ExerciseModule exerciseModule;

    private HomeComponent homeComponent;

    private Builder() {
    }

    /**
     * A missing module is replaced by a default one, but a missing HomeComponent fails here
     * because the router needs its navigator.
     */
    public ExerciseComponent build() {
      if (exerciseModule == null) {
        this.exerciseModule = new ExerciseModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExerciseComponent(this);
    }

    public Builder exerciseModule(ExerciseModule exerciseModule) {
      this.exerciseModule = Preconditions.checkNotNull(exerciseModule);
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
      return Preconditions.checkNotNull(homeComponent.provideHomeNavigator(), "Cannot return null from a non-@Nullable component method");
    }
  }
}

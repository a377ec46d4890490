/*
 * Wires the lessons screen graph. The Builder takes a LessonsModule and a required HomeComponent,
 * and initialize links factories so Context feeds AnalyticsManager, the HomeComponent navigator
 * feeds LessonsRouter, and analytics, router and LessonsInteractor feed LessonsPresenter. Every
 * link except the navigator is wrapped in DoubleCheck, so each is built once per component and
 * reused by provideAnalyticsManager and inject.
 */
package br.com.evvomex.view.lesson.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.home.router.HomeNavigator;
import br.com.evvomex.view.lesson.LessonsFragment;
import br.com.evvomex.view.lesson.LessonsFragment_MembersInjector;
import br.com.evvomex.view.lesson.LessonsInteractor;
import br.com.evvomex.view.lesson.LessonsPresenter;
import br.com.evvomex.view.lesson.router.LessonsRouter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLessonsComponent implements LessonsComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  /**
   * Not cached itself; it asks the HomeComponent on each get, but its only reader is the cached
   * router, so in practice it runs once per component.
   */
  private HomeNavigatorProvider homeNavigatorProvider;

  private Provider<LessonsRouter> routerProvider;

  private Provider<LessonsInteractor> interactorProvider;

  private Provider<LessonsPresenter> presenterProvider;

  private DaggerLessonsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order, because a factory created before its input provider is
   * assigned would capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesContextProvider =
        DoubleCheck.provider(LessonsModule_ProvidesContextFactory.create(builder.module));

    this.analyticsProvider =
        DoubleCheck.provider(
            LessonsModule_AnalyticsFactory.create(builder.module, providesContextProvider));

    // builder.homeComponent is non-null here, since build throws when it is unset.
    this.homeNavigatorProvider = new HomeNavigatorProvider(builder.homeComponent);

    this.routerProvider =
        DoubleCheck.provider(
            LessonsModule_RouterFactory.create(builder.module, homeNavigatorProvider));

    // ApiComm comes from a fresh ApiComm_Factory and is resolved once, when the cached interactor
    // is first built.
    this.interactorProvider = DoubleCheck.provider(LessonsModule_InteractorFactory.create(builder.module, ApiComm_Factory.create()));

    this.presenterProvider =
        DoubleCheck.provider(
            LessonsModule_PresenterFactory.create(
                builder.module, analyticsProvider, routerProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(LessonsFragment fragment) {
    injectLessonsFragment(fragment);
  }

  /**
   * Every inject call receives the same presenter instance, since presenterProvider keeps its
   * first result.
   */
  private LessonsFragment injectLessonsFragment(LessonsFragment instance) {
    LessonsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LessonsModule module;

    private HomeComponent homeComponent;

    private Builder() {}

    public LessonsComponent build() {
      // A null module falls back to a default, while a missing HomeComponent throws
      // IllegalStateException naming that type.
      if (module == null) {
        this.module = new LessonsModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLessonsComponent(this);
    }

    public Builder lessonsModule(LessonsModule module) {
      this.module = Preconditions.checkNotNull(module);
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
      // A null navigator from the HomeComponent throws NullPointerException rather than reaching
      // the router.
      return Preconditions.checkNotNull(
          homeComponent.provideHomeNavigator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

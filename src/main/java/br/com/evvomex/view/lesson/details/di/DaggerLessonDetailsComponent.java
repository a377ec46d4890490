/*
 * Wires the lesson-details object graph. The Builder collects a LessonDetailsModule and a
 * HomeComponent, and initialize chains factories so Context feeds AnalyticsManager, and
 * AnalyticsManager plus LessonDetailsInteractor feed LessonDetailsPresenter. Each link is wrapped
 * in DoubleCheck, so each binding is created once per component and then reused by
 * provideAnalyticsManager and inject. Every fragment passed to inject receives that one shared
 * presenter.
 */
package br.com.evvomex.view.lesson.details.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;
import br.com.evvomex.rest.ApiComm_Factory;
import br.com.evvomex.view.home.di.HomeComponent;
import br.com.evvomex.view.lesson.details.LessonDetailsFragment;
import br.com.evvomex.view.lesson.details.LessonDetailsFragment_MembersInjector;
import br.com.evvomex.view.lesson.details.LessonDetailsInteractor;
import br.com.evvomex.view.lesson.details.LessonDetailsPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLessonDetailsComponent implements LessonDetailsComponent {
  private Provider<Context> providesContextProvider;

  private Provider<AnalyticsManager> analyticsProvider;

  private Provider<LessonDetailsInteractor> interactorProvider;

  private Provider<LessonDetailsPresenter> presenterProvider;

  private DaggerLessonDetailsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider field must be assigned before a later factory captures it, or
   * that factory would hold null and fail on its first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesContextProvider =
        DoubleCheck.provider(LessonDetailsModule_ProvidesContextFactory.create(builder.module));

    this.analyticsProvider =
        DoubleCheck.provider(
            LessonDetailsModule_AnalyticsFactory.create(builder.module, providesContextProvider));

    // The interactor is cached, so the ApiComm it takes from this unwrapped ApiComm_Factory is
    // obtained only once, when the interactor is first built.
    this.interactorProvider =
        DoubleCheck.provider(LessonDetailsModule_InteractorFactory.create(builder.module, ApiComm_Factory.create()));

    this.presenterProvider =
        DoubleCheck.provider(
            LessonDetailsModule_PresenterFactory.create(
                builder.module, analyticsProvider, interactorProvider));
  }

  @Override
  public AnalyticsManager provideAnalyticsManager() {
    return analyticsProvider.get();
  }

  @Override
  public void inject(LessonDetailsFragment fragment) {
    injectLessonDetailsFragment(fragment);
  }

  private LessonDetailsFragment injectLessonDetailsFragment(LessonDetailsFragment instance) {
    LessonDetailsFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LessonDetailsModule module;

    private HomeComponent homeComponent;

    private Builder() {}

    public LessonDetailsComponent build() {
      // A missing module is replaced by a default instance, but the HomeComponent has no default,
      // so build throws IllegalStateException if homeComponent was never called.
      if (module == null) {
        this.module = new LessonDetailsModule();
      }
      if (homeComponent == null) {
        throw new IllegalStateException(HomeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLessonDetailsComponent(this);
    }

    public Builder lessonDetailsModule(LessonDetailsModule module) {
      // checkNotNull rejects null at the setter, so the null checks in build only catch setters
      // that were never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder homeComponent(HomeComponent homeComponent) {
      this.homeComponent = Preconditions.checkNotNull(homeComponent);
      return this;
    }
  }
}

/*
 * Adapts ProgramDetailsModule's analytics method to a Factory. get takes a Context from the stored
 * provider and passes it, with the module, to proxyAnalytics, which calls the module and rejects a
 * null result. Each get calls the module again. In DaggerProgramDetailsComponent this factory sits
 * behind DoubleCheck, so there it runs once per component.
 */
package br.com.evvomex.view.courses.programs.details.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link AnalyticsManager}.
 */
public final class ProgramDetailsModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final ProgramDetailsModule module;

  private final Provider<Context> contextProvider;

  public ProgramDetailsModule_AnalyticsFactory(ProgramDetailsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(ProgramDetailsModule module, Provider<Context> contextProvider) {
    // The Context is resolved on every call, so a provider returning different Contexts would give
    // managers built on different Contexts.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static ProgramDetailsModule_AnalyticsFactory create(ProgramDetailsModule module, Provider<Context> contextProvider) {
    return new ProgramDetailsModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(ProgramDetailsModule instance, Context context) {
    // A null AnalyticsManager from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

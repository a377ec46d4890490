/*
 * Supplies the AnalyticsManager for the courses graph by reading a Context from its provider and
 * passing it to CoursesModule.analytics. A null return is rejected with a NullPointerException.
 */
package br.com.evvomex.view.courses.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final CoursesModule module;

  private final Provider<Context> contextProvider;

  public CoursesModule_AnalyticsFactory(CoursesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(CoursesModule module,
      Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static CoursesModule_AnalyticsFactory create(CoursesModule module,
      Provider<Context> contextProvider) {
    return new CoursesModule_AnalyticsFactory(module, contextProvider);
  }

  /**
   * This is static so a caller holding a Context can reach the module without a provider. The same
   * rule against null still applies.
   */
  public static AnalyticsManager proxyAnalytics(CoursesModule instance, Context context) {
    return Preconditions.checkNotNull(instance.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

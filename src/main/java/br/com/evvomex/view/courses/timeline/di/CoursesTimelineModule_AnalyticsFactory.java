/*
 * Yields AnalyticsManager objects by passing a Context, resolved from its provider on each get(),
 * to the module's analytics method. provideInstance and proxyAnalytics are static, so a component
 * can reach the module directly. create returns a new factory that can be wrapped in a caching
 * provider.
 */
package br.com.evvomex.view.courses.timeline.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoursesTimelineModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final CoursesTimelineModule module;

  private final Provider<Context> contextProvider;

  public CoursesTimelineModule_AnalyticsFactory(CoursesTimelineModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(CoursesTimelineModule module,
      Provider<Context> contextProvider) {
    return proxyAnalytics(module, contextProvider.get());
  }

  public static CoursesTimelineModule_AnalyticsFactory create(CoursesTimelineModule module,
      Provider<Context> contextProvider) {
    return new CoursesTimelineModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(CoursesTimelineModule instance, Context context) {
    // A null AnalyticsManager from the module shows up here as a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

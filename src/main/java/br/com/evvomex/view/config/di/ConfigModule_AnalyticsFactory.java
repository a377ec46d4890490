/*
 * Builds an AnalyticsManager by calling ConfigModule.analytics with a Context drawn from the
 * provider; get delegates to provideInstance, which resolves the Context and hands it to
 * proxyAnalytics.
 */
package br.com.evvomex.view.config.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final ConfigModule module;

  private final Provider<Context> contextProvider;

  public ConfigModule_AnalyticsFactory(ConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(ConfigModule module, Provider<Context> contextProvider) {
    // The Context is fetched on every call; DaggerConfigComponent wraps this factory in a caching
    // provider, so that happens once per component.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static ConfigModule_AnalyticsFactory create(ConfigModule module,
      Provider<Context> contextProvider) {
    return new ConfigModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(ConfigModule instance, Context context) {
    // A null result from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.analytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

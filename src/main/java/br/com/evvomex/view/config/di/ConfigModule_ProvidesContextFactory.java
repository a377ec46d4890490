/*
 * Dagger factory that supplies a Context by passing each get through provideInstance to
 * ConfigModule.providesContext. It caches nothing, so how often the module is called depends on
 * how the component wraps the factory.
 */
package br.com.evvomex.view.config.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no other bindings: the module hands out the application context itself. A null result
 * fails in proxyProvidesContext.
 */
public final class ConfigModule_ProvidesContextFactory implements Factory<Context> {
  private final ConfigModule module;

  public ConfigModule_ProvidesContextFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(ConfigModule module) {
    return proxyProvidesContext(module);
  }

  public static ConfigModule_ProvidesContextFactory create(ConfigModule module) {
    return new ConfigModule_ProvidesContextFactory(module);
  }

  /**
   * Static, so it can be called without a factory instance; each of the other paths reaches the
   * module through it.
   */
  public static Context proxyProvidesContext(ConfigModule instance) {
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds an AnalyticsManager by calling SignupModule.analytics with the Context its provider
 * returns at get time; in the signup component that provider reads the context from the parent
 * AppComponent.
 */
package br.com.evvomex.view.signup.di;

import android.content.Context;

import br.com.evvomex.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignupModule_AnalyticsFactory implements Factory<AnalyticsManager> {
  private final SignupModule module;

  private final Provider<Context> contextProvider;

  public SignupModule_AnalyticsFactory(
      SignupModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AnalyticsManager provideInstance(
      SignupModule module, Provider<Context> contextProvider) {
    // There is no caching here: each get resolves the context again and calls the module again, so
    // sharing comes only from a wrapper such as DoubleCheck.
    return proxyAnalytics(module, contextProvider.get());
  }

  public static SignupModule_AnalyticsFactory create(
      SignupModule module, Provider<Context> contextProvider) {
    return new SignupModule_AnalyticsFactory(module, contextProvider);
  }

  public static AnalyticsManager proxyAnalytics(SignupModule instance, Context context) {
    // Null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.analytics(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

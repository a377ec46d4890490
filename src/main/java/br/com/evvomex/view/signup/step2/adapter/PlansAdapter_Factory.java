/*
 * Builds PlansAdapter instances from a Context. get() reads the Context from its provider on each
 * call and constructs a new adapter each time, and newPlansAdapter does the same for a Context the
 * caller passes in.
 */
package br.com.evvomex.view.signup.step2.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlansAdapter_Factory implements Factory<PlansAdapter> {
  private final Provider<Context> contextProvider;

  public PlansAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlansAdapter get() {
    return provideInstance(contextProvider);
  }

  public static PlansAdapter provideInstance(Provider<Context> contextProvider) {
    return new PlansAdapter(contextProvider.get());
  }

  public static PlansAdapter_Factory create(Provider<Context> contextProvider) {
    return new PlansAdapter_Factory(contextProvider);
  }

  /**
   * No caching here, so each call yields a separate adapter bound to the given Context.
   */
  public static PlansAdapter newPlansAdapter(Context context) {
    return new PlansAdapter(context);
  }
}

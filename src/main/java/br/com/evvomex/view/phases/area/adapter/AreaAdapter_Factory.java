/*
 * Supplies AreaAdapter objects through one shared factory that create returns. get,
 * provideInstance and newAreaAdapter each construct a new adapter on every call, with no caching.
 */
package br.com.evvomex.view.phases.area.adapter;

import dagger.internal.Factory;

public final class AreaAdapter_Factory implements Factory<AreaAdapter> {
  private static final AreaAdapter_Factory INSTANCE = new AreaAdapter_Factory();

  @Override
  public AreaAdapter get() {
    return provideInstance();
  }

  public static AreaAdapter provideInstance() {
    return new AreaAdapter();
  }

  public static AreaAdapter_Factory create() {
    return INSTANCE;
  }

  public static AreaAdapter newAreaAdapter() {
    return new AreaAdapter();
  }
}

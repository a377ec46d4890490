/*
 * Produces AreaPagerRecyclerAdapter objects with its no-argument constructor. create returns one
 * shared factory, while get, provideInstance and newAreaPagerRecyclerAdapter each build a new
 * adapter on every call.
 */
package br.com.evvomex.view.phases.areasup.adapter;

import dagger.internal.Factory;

public final class AreaPagerRecyclerAdapter_Factory implements Factory<AreaPagerRecyclerAdapter> {
  /**
   * The factory holds no state, so this single instance can serve every caller.
   */
  private static final AreaPagerRecyclerAdapter_Factory INSTANCE = new AreaPagerRecyclerAdapter_Factory();

  @Override
  public AreaPagerRecyclerAdapter get() {
    return provideInstance();
  }

  public static AreaPagerRecyclerAdapter provideInstance() {
    return new AreaPagerRecyclerAdapter();
  }

  public static AreaPagerRecyclerAdapter_Factory create() {
    return INSTANCE;
  }

  public static AreaPagerRecyclerAdapter newAreaPagerRecyclerAdapter() {
    return new AreaPagerRecyclerAdapter();
  }
}

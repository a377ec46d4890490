/*
 * Supplies SubAreaAdapter instances through one shared factory object; get, provideInstance and
 * newSubAreaAdapter each construct a new adapter, which needs no dependencies.
 */
package br.com.evvomex.view.phases.subarea.adapter;

import dagger.internal.Factory;

public final class SubAreaAdapter_Factory implements Factory<SubAreaAdapter> {
  /**
   * The factory holds no state, so create returns this single instance instead of allocating a new
   * one.
   */
  private static final SubAreaAdapter_Factory INSTANCE = new SubAreaAdapter_Factory();

  @Override
  public SubAreaAdapter get() {
    return provideInstance();
  }

  public static SubAreaAdapter provideInstance() {
    return new SubAreaAdapter();
  }

  public static SubAreaAdapter_Factory create() {
    return INSTANCE;
  }

  public static SubAreaAdapter newSubAreaAdapter() {
    return new SubAreaAdapter();
  }
}

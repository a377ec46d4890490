/*
 * Creates ProgramAdapter instances that need no dependencies. create always returns one shared
 * factory, but every get() and newProgramAdapter call constructs a new adapter.
 */
package br.com.evvomex.view.courses.timeline.adapter;

import dagger.internal.Factory;

public final class ProgramAdapter_Factory implements Factory<ProgramAdapter> {
  private static final ProgramAdapter_Factory INSTANCE = new ProgramAdapter_Factory();

  @Override
  public ProgramAdapter get() {
    return provideInstance();
  }

  public static ProgramAdapter provideInstance() {
    return new ProgramAdapter();
  }

  public static ProgramAdapter_Factory create() {
    return INSTANCE;
  }

  public static ProgramAdapter newProgramAdapter() {
    return new ProgramAdapter();
  }
}

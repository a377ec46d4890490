/*
 * Supplies StudyPlanAdapter objects through the Factory interface. The factory itself is one
 * shared stateless INSTANCE returned by create, while each get or newStudyPlanAdapter call builds
 * a distinct adapter, because nothing here caches.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.adapter;

import dagger.internal.Factory;

/**
 * A {@link Factory} for creating instances of {@link StudyPlanAdapter}.
 */
public final class StudyPlanAdapter_Factory implements Factory<StudyPlanAdapter> {
  private static final StudyPlanAdapter_Factory INSTANCE = new StudyPlanAdapter_Factory();

  @Override
  public StudyPlanAdapter get() {
    return provideInstance();
  }

  public static StudyPlanAdapter provideInstance() {
    return new StudyPlanAdapter();
  }

  public static StudyPlanAdapter_Factory create() {
    return INSTANCE;
  }

  public static StudyPlanAdapter newStudyPlanAdapter() {
    return new StudyPlanAdapter();
  }
}

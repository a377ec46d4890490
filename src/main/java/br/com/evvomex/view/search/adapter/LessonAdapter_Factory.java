/*
 * Supplies LessonAdapter instances through one shared factory object; get, provideInstance and
 * newLessonAdapter each build a new adapter with the no-argument constructor, so no adapter is
 * ever cached.
 */
package br.com.evvomex.view.search.adapter;

import dagger.internal.Factory;

public final class LessonAdapter_Factory implements Factory<LessonAdapter> {
  private static final LessonAdapter_Factory INSTANCE = new LessonAdapter_Factory();

  @Override
  public LessonAdapter get() {
    return provideInstance();
  }

  public static LessonAdapter provideInstance() {
    return new LessonAdapter();
  }

  public static LessonAdapter_Factory create() {
    return INSTANCE;
  }

  public static LessonAdapter newLessonAdapter() {
    return new LessonAdapter();
  }
}

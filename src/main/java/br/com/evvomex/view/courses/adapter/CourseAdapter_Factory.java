/*
 * Supplies CourseAdapter objects through one shared, stateless factory instance; every entry point
 * builds a new adapter with the no-argument constructor, so no adapter is cached or shared between
 * calls.
 */
package br.com.evvomex.view.courses.adapter;

import dagger.internal.Factory;

public final class CourseAdapter_Factory implements Factory<CourseAdapter> {
  private static final CourseAdapter_Factory INSTANCE = new CourseAdapter_Factory();

  @Override
  public CourseAdapter get() {
    return provideInstance();
  }

  public static CourseAdapter provideInstance() {
    return new CourseAdapter();
  }

  public static CourseAdapter_Factory create() {
    return INSTANCE;
  }

  public static CourseAdapter newCourseAdapter() {
    return new CourseAdapter();
  }
}

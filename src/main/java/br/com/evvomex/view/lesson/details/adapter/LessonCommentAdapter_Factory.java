/*
 * Builds LessonCommentAdapter instances. get pulls a Context from the stored provider and
 * constructs a new adapter on every call, while newLessonCommentAdapter skips the provider for
 * callers that already hold a Context.
 */
package br.com.evvomex.view.lesson.details.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonCommentAdapter_Factory implements Factory<LessonCommentAdapter> {
  private final Provider<Context> contextProvider;

  public LessonCommentAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LessonCommentAdapter get() {
    return provideInstance(contextProvider);
  }

  public static LessonCommentAdapter provideInstance(Provider<Context> contextProvider) {
    // Nothing is cached here, so each get call yields a separate adapter unless a caching wrapper
    // such as DoubleCheck surrounds this factory.
    return new LessonCommentAdapter(contextProvider.get());
  }

  public static LessonCommentAdapter_Factory create(Provider<Context> contextProvider) {
    return new LessonCommentAdapter_Factory(contextProvider);
  }

  public static LessonCommentAdapter newLessonCommentAdapter(Context context) {
    return new LessonCommentAdapter(context);
  }
}

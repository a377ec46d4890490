/*
 * Fills the presenter field of a PracticeTestFragment from a Provider, either through an injector
 * made by create or directly through the static injectPresenter.
 */
package br.com.evvomex.view.courses.content.practicetest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PracticeTestFragment_MembersInjector implements MembersInjector<PracticeTestFragment> {
  private final Provider<PracticeTestPresenter> presenterProvider;

  public PracticeTestFragment_MembersInjector(Provider<PracticeTestPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PracticeTestFragment> create(
      Provider<PracticeTestPresenter> presenterProvider) {
    return new PracticeTestFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PracticeTestFragment instance) {
    // The provider's get runs on every call, so whether fragments share one presenter depends on
    // the provider passed in.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PracticeTestFragment instance,
      PracticeTestPresenter presenter) {
    instance.presenter = presenter;
  }
}

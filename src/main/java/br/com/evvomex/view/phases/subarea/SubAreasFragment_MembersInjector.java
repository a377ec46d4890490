/*
 * Sets the presenter field of a SubAreasFragment in two ways: injectMembers pulls a presenter from
 * the provider, and the static injectPresenter takes an already resolved presenter, as
 * DaggerSubAreasComponent does.
 */
package br.com.evvomex.view.phases.subarea;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubAreasFragment_MembersInjector
    implements MembersInjector<SubAreasFragment> {
  private final Provider<SubAreasPresenter> presenterProvider;

  public SubAreasFragment_MembersInjector(Provider<SubAreasPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SubAreasFragment> create(
      Provider<SubAreasPresenter> presenterProvider) {
    return new SubAreasFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SubAreasFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SubAreasFragment instance, SubAreasPresenter presenter) {
    // The field is written directly, so it must be reachable from this package, and each injection
    // overwrites the previous value.
    instance.presenter = presenter;
  }
}

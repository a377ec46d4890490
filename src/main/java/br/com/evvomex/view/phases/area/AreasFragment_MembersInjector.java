/*
 * Sets an AreasFragment's presenter: injectMembers asks the stored provider for one per call and
 * hands it to injectPresenter, which assigns the field directly.
 */
package br.com.evvomex.view.phases.area;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AreasFragment_MembersInjector implements MembersInjector<AreasFragment> {
  private final Provider<AreasPresenter> presenterProvider;

  public AreasFragment_MembersInjector(Provider<AreasPresenter> presenterProvider) {
    // The provider is kept as given, and no value is fetched until injectMembers runs.
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AreasFragment> create(
      Provider<AreasPresenter> presenterProvider) {
    return new AreasFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AreasFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AreasFragment instance, AreasPresenter presenter) {
    instance.presenter = presenter;
  }
}

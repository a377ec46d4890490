/*
 * Sets the presenter field of an AreasSupFragment. injectMembers takes the value from a Provider,
 * while the static injectPresenter, which the component calls, takes it directly.
 */
package br.com.evvomex.view.phases.areasup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AreasSupFragment_MembersInjector implements MembersInjector<AreasSupFragment> {
  private final Provider<AreasSupPresenter> presenterProvider;

  public AreasSupFragment_MembersInjector(Provider<AreasSupPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AreasSupFragment> create(
      Provider<AreasSupPresenter> presenterProvider) {
    return new AreasSupFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AreasSupFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AreasSupFragment instance, AreasSupPresenter presenter) {
    // The field is assigned directly, so it must be visible from this package. Any presenter
    // already there is replaced.
    instance.presenter = presenter;
  }
}

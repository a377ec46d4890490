/*
 * Connects one BlockedContentPresenter to BlockedContentFragmentDialog instances. Builder chooses
 * the module, the constructor runs initialize to wrap the module's factory in a caching provider,
 * and inject writes that provider's presenter into the dialog through the members injector. Every
 * dialog injected by the same component therefore receives the same presenter.
 */
package br.com.evvomex.view.dialogs.blockedcontent.di;

import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog;
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentFragmentDialog_MembersInjector;
import br.com.evvomex.view.dialogs.blockedcontent.BlockedContentPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBlockedContentComponent implements BlockedContentComponent {
  private Provider<BlockedContentPresenter> presenterProvider;

  private DaggerBlockedContentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BlockedContentComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first result, so the module's presenter() runs at most once, on the
    // first inject call, and later calls reuse it.
    this.presenterProvider =
        DoubleCheck.provider(BlockedContentModule_PresenterFactory.create(builder.blockedContentModule));
  }

  @Override
  public void inject(BlockedContentFragmentDialog fragment) {
    injectBlockedContentFragmentDialog(fragment);
  }

  private BlockedContentFragmentDialog injectBlockedContentFragmentDialog(
      BlockedContentFragmentDialog instance) {
    BlockedContentFragmentDialog_MembersInjector.injectPresenter(
        instance, presenterProvider.get());
    // The returned dialog is unused by inject, which only needs the side effect.
    return instance;
  }

  public static final class Builder {
    private BlockedContentModule blockedContentModule;

    private Builder() {}

    public BlockedContentComponent build() {
      // An unset module is allowed. build falls back to a new BlockedContentModule, which is
      // exactly what create() relies on.
      if (blockedContentModule == null) {
        this.blockedContentModule = new BlockedContentModule();
      }
      return new DaggerBlockedContentComponent(this);
    }

    public Builder blockedContentModule(BlockedContentModule blockedContentModule) {
      // A null module is rejected here with NullPointerException instead of failing later inside
      // the factory.
      this.blockedContentModule = Preconditions.checkNotNull(blockedContentModule);
      return this;
    }
  }
}

/*
 * Supplies a CompositeDisposable by delegating each get() to
 * ReactionPlayerModule.provideCompositeDisposable(). That method constructs a new container on
 * each call, so no two callers share one container.
 */
package com.daltaro.reaction_player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

@SuppressWarnings("unchecked")
public final class CompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final ReactionPlayerModule module;

  public CompositeDisposableFactory(ReactionPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // The null check makes a module that returns null fail at injection time, not later when the
    // container is first used.
    return Preconditions.checkNotNull(module.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CompositeDisposable> create(ReactionPlayerModule module) {
    return new CompositeDisposableFactory(module);
  }
}

/*
 * Supplies the Tracking object by delegating each get() to ReactionPlayerModule.provideTracking().
 * It adds only a null check on the result, and it keeps no cache between calls.
 */
package com.daltaro.reaction_player.di;

import com.daltaro.model.Tracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class TrackingFactory implements Factory<Tracking> {
  private final ReactionPlayerModule module;

  public TrackingFactory(ReactionPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracking get() {
    // Each get() re-reads the Model chain, so later calls see any change made to the init data
    // since the previous call.
    return Preconditions.checkNotNull(module.provideTracking(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracking> create(ReactionPlayerModule module) {
    return new TrackingFactory(module);
  }
}

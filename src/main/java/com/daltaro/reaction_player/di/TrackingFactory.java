package com.daltaro.reaction_player.di;

import b.b.g_2;

import com.daltaro.model.Tracking;

@SuppressWarnings("unchecked")
public final class TrackingFactory implements b.b.c_2<Tracking> {
  private final ReactionPlayerModule module;

  public TrackingFactory(ReactionPlayerModule module) {
    // This check runs only when assertions are enabled. Otherwise a null module fails later, in
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracking b() {
    return get();
  }

  public Tracking get() {
    // provideTracking walks a getter chain, so a failure can surface here at injection time.
    return g_2.a(module.provideTracking(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.b.c_2<Tracking> create(ReactionPlayerModule module) {
    return new TrackingFactory(module);
  }
}

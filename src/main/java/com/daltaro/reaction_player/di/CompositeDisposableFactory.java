package com.daltaro.reaction_player.di;

import b.b.g_2;

@SuppressWarnings("unchecked")
public final class CompositeDisposableFactory implements b.b.c_2<io.b.b.a_2> {
  private final ReactionPlayerModule module;

  public CompositeDisposableFactory(ReactionPlayerModule module) {
    // This check runs only when the JVM has assertions enabled. Otherwise a null module fails
    // later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public io.b.b.a_2 b() {
    // This is the interface entry point. It delegates so both paths pass through the same null
    // message.
    return get();
  }

  public io.b.b.a_2 get() {
    return g_2.a(module.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.b.c_2<io.b.b.a_2> create(ReactionPlayerModule module) {
    return new CompositeDisposableFactory(module);
  }
}

package com.daltaro.reaction_player.di;

import b.b.g_2;

@SuppressWarnings("unchecked")
public final class BooleanSubjectFactory implements b.b.c_2<io.b.j.a_2<Boolean>> {
  private final ReactionPlayerModule module;

  public BooleanSubjectFactory(ReactionPlayerModule module) {
    // This check runs only when the JVM has assertions enabled. Otherwise a null module fails
    // later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public io.b.j.a_2<Boolean> b() {
    // This is the interface entry point. It delegates so both paths pass through the same null
    // message.
    return get();
  }

  public io.b.j.a_2<Boolean> get() {
    return  g_2.a(module.provideBooleanSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.b.c_2<io.b.j.a_2<Boolean>> create(ReactionPlayerModule module) {
    return new BooleanSubjectFactory(module);
  }
}

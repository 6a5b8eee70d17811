/*
 * Supplies a Boolean PublishSubject by delegating each get() to
 * ReactionPlayerModule.provideBooleanSubject(). Because that method calls PublishSubject.create(),
 * every get() hands out a separate subject.
 */
package com.daltaro.reaction_player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("unchecked")
public final class BooleanSubjectFactory implements Factory<PublishSubject<Boolean>> {
  private final ReactionPlayerModule module;

  public BooleanSubjectFactory(ReactionPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PublishSubject<Boolean> get() {
    // A null from the module fails here with a NullPointerException carrying this message, rather
    // than being passed on to the injected field.
    return Preconditions.checkNotNull(module.provideBooleanSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublishSubject<Boolean>> create(ReactionPlayerModule module) {
    return new BooleanSubjectFactory(module);
  }
}

package com.daltaro.reactions;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.daltaro.model.ContentReaction;

import java.util.HashMap;
import java.util.Map;

public final class ReactionBus
{
    /**
     * These are static, so subjects outlive any single fragment or presenter; an owner's
     * container lasts until unsubscribe.
     */
    private static SparseArray<io.b.j.a_2<ContentReaction>> subjects = new SparseArray<>();
    private static Map<Object, io.b.b.a_2> disposablesByOwner = new HashMap<>();

    @NonNull
    private static io.b.j.a_2<ContentReaction> getSubject(int eventType)
    {
        // The subject for an event type is created on first use and reused by later subscribers.
        io.b.j.a_2<ContentReaction> subject = subjects.get(eventType);
        if (subject == null)
        {
            subject = io.b.j.a_2.a();
            subject.subscribeOn(io.b.a.b.a_2.a());
            subjects.put(eventType, subject);
        }
        return subject;
    }

    @NonNull
    private static io.b.e.a.b_2 getDisposables(@NonNull Object eventOwner)
    {
        // Each owner gets one container, looked up with HashMap equality, and reuses it across
        // subscribe2 calls.
        io.b.b.a_2 disposable = disposablesByOwner.get(eventOwner);
        if (disposable == null)
        {
            disposable = new io.b.b.a_2();
            disposablesByOwner.put(eventOwner, disposable);
        }
        return disposable;
    }

    public static void subscribe2(int eventType, @NonNull Object eventOwner, @NonNull io.b.d.f_2<ContentReaction> action)
    {
        io.b.b.b_2 disposable = getSubject(eventType).subscribe(action);
        getDisposables(eventOwner).a(disposable);
    }

    /**
     * Disposes the owner's subscriptions and forgets the owner.
     */
    public static void unsubscribe(@NonNull Object eventOwner)
    {
        io.b.b.a_2 disposable = disposablesByOwner.remove(eventOwner);
        if (disposable != null)
        {
            disposable.y_();
        }
    }

}

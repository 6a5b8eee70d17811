/*
 * Acts as a static event bus that keys one PublishSubject of ContentReaction by an int event type.
 * Subscribers register through subscribe with an owner object, and each subscription is added to
 * that owner's CompositeDisposable. unsubscribe(owner) then disposes every subscription the owner
 * made, across all event types, in a single call. Subjects are never removed, so a later
 * subscriber to the same type joins the same stream.
 */
package com.daltaro.reactions;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.daltaro.model.ContentReaction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public final class ReactionBus
{
    /**
     * These are static, so subjects outlive any single fragment or presenter; an owner's
     * container lasts until unsubscribe.
     */
    private static SparseArray<PublishSubject<ContentReaction>> subjects = new SparseArray<>();
    private static Map<Object, CompositeDisposable> disposablesByOwner = new HashMap<>();

    /**
     * Creates the subject for a type lazily on first request and returns the stored one on later
     * calls, so all subscribers of one type share it.
     */
    @NonNull
    private static PublishSubject<ContentReaction> getSubject(int eventType)
    {
        PublishSubject<ContentReaction> subject = subjects.get(eventType);
        if (subject == null)
        {
            subject = PublishSubject.create();
            subject.subscribeOn(AndroidSchedulers.mainThread());
            subjects.put(eventType, subject);
        }
        return subject;
    }

    @NonNull
    private static DisposableContainer getDisposables(@NonNull Object eventOwner)
    {
        // Each owner gets one container, looked up with HashMap equality, and reuses it across
        // subscribe calls.
        CompositeDisposable disposable = disposablesByOwner.get(eventOwner);
        if (disposable == null)
        {
            disposable = new CompositeDisposable();
            disposablesByOwner.put(eventOwner, disposable);
        }
        return disposable;
    }

    /**
     * The owner only groups subscriptions for release. A single owner may subscribe to several
     * types or several times, and every resulting Disposable ends up in one container.
     */
    public static void subscribe(int eventType, @NonNull Object eventOwner, @NonNull Consumer<ContentReaction> action)
    {
        Disposable disposable = getSubject(eventType).subscribe(action);
        getDisposables(eventOwner).add(disposable);
    }

    /**
     * Disposes the owner's subscriptions and forgets the owner.
     */
    public static void unsubscribe(@NonNull Object eventOwner)
    {
        // Removes the entry before disposing it. A disposed CompositeDisposable immediately
        // disposes anything added to it later, so the next subscribe by this owner needs, and
        // gets, a fresh container. An owner with no entry is ignored.
        CompositeDisposable disposable = disposablesByOwner.remove(eventOwner);
        if (disposable != null)
        {
            disposable.dispose();
        }
    }

}

/*
 * Fills ReactionListPresenter's five package-visible fields from providers when injectMembers is
 * called. It sets no constructor arguments, so the presenter must be built first, for example with
 * its view, and then passed here before it is used.
 */
package com.daltaro.reactions;

import com.daltaro.service.ReactionService;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.reaction.ReactionData;

import dagger.MembersInjector;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

public final class ReactionListPresenter_MembersInjector implements MembersInjector<ReactionListPresenter> {
  private final Provider<ReactionService> serviceProvider;

  private final Provider<CompositeDisposable> disposablesProvider;

  private final Provider<NetworkResources> networkResourcesProvider;

  private final Provider<PublishSubject<Boolean>> feedbackSubjectProvider;

  private final Provider<ReactionData> reactionDataProvider;

  /**
   * The asserts take effect only when assertions are enabled; otherwise a null provider fails
   * later, on its first get().
   */
  public ReactionListPresenter_MembersInjector(
      Provider<ReactionService> serviceProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<NetworkResources> networkResourcesProvider,
      Provider<PublishSubject<Boolean>> feedbackSubjectProvider,
      Provider<ReactionData> reactionDataProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert disposablesProvider != null;
    this.disposablesProvider = disposablesProvider;
    assert networkResourcesProvider != null;
    this.networkResourcesProvider = networkResourcesProvider;
    assert feedbackSubjectProvider != null;
    this.feedbackSubjectProvider = feedbackSubjectProvider;
    assert reactionDataProvider != null;
    this.reactionDataProvider = reactionDataProvider;
  }

  /**
   * create only calls the constructor; both ways of building the injector behave the same.
   */
  public static MembersInjector<ReactionListPresenter> create(
      Provider<ReactionService> serviceProvider,
      Provider<CompositeDisposable> disposablesProvider,
      Provider<NetworkResources> networkResourcesProvider,
      Provider<PublishSubject<Boolean>> feedbackSubjectProvider,
      Provider<ReactionData> reactionDataProvider) {
    return new ReactionListPresenter_MembersInjector(
        serviceProvider,
        disposablesProvider,
        networkResourcesProvider,
        feedbackSubjectProvider,
        reactionDataProvider);
  }

  @Override
  public void injectMembers(ReactionListPresenter instance) {
    // Injecting into null fails immediately with this message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injected presenter, so these fields are filled in
    // this order on every call to injectMembers().
    instance.service = serviceProvider.get();
    instance.disposables = disposablesProvider.get();
    instance.networkResources = networkResourcesProvider.get();
    instance.feedbackSubject = feedbackSubjectProvider.get();
    instance.reactionData = reactionDataProvider.get();
  }
}

package com.daltaro.reactions;

import com.daltaro.service.ReactionService;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.reaction.ReactionData;

public final class ReactionListPresenter_MembersInjector implements b.a_2<ReactionListPresenter> {
  private final javax.a.a_2<ReactionService> serviceProvider;

  private final javax.a.a_2<io.b.b.a_2> disposablesProvider;

  private final javax.a.a_2<NetworkResources> networkResourcesProvider;

  private final javax.a.a_2<io.b.j.a_2<Boolean>> feedbackSubjectProvider;

  private final javax.a.a_2<ReactionData> reactionDataProvider;

  public ReactionListPresenter_MembersInjector(
      javax.a.a_2<ReactionService> serviceProvider,
      javax.a.a_2<io.b.b.a_2> disposablesProvider,
      javax.a.a_2<NetworkResources> networkResourcesProvider,
      javax.a.a_2<io.b.j.a_2<Boolean>> feedbackSubjectProvider,
      javax.a.a_2<ReactionData> reactionDataProvider) {
    // These asserts run only when the JVM has assertions enabled.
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

  public static b.a_2<ReactionListPresenter> create(
      javax.a.a_2<ReactionService> serviceProvider,
      javax.a.a_2<io.b.b.a_2> disposablesProvider,
      javax.a.a_2<NetworkResources> networkResourcesProvider,
      javax.a.a_2<io.b.j.a_2<Boolean>> feedbackSubjectProvider,
      javax.a.a_2<ReactionData> reactionDataProvider) {
    return new ReactionListPresenter_MembersInjector(
        serviceProvider,
        disposablesProvider,
        networkResourcesProvider,
        feedbackSubjectProvider,
        reactionDataProvider);
  }

  @Override
  public void a(ReactionListPresenter instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's b() is called once per injected presenter, so these fields are filled in
    // this order on every call to a().
    instance.service = serviceProvider.b();
    instance.disposables = disposablesProvider.b();
    instance.networkResources = networkResourcesProvider.b();
    instance.feedbackSubject = feedbackSubjectProvider.b();
    instance.reactionData = reactionDataProvider.b();
  }
}

/*
 * Wires a ReactionListFragment by hand from the template already held by the Model singleton. A
 * new presenter is created for the fragment, and its fields are filled through providers for the
 * service, subscription container, network resources, boolean subject and reaction data. The
 * fragment then gets an adapter and the same reaction data. The reaction data is read once, at
 * injection time, so the presenter and the fragment share that one object. The network resources
 * are read whenever their provider is asked.
 */
package com.daltaro.reactions;

import android.support.v4.app.Fragment;

import com.daltaro.model.InitData;
import com.daltaro.model.Model;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.reaction.ReactionData;
import com.daltaro.reaction_player.di.BooleanSubjectFactory;
import com.daltaro.reaction_player.di.CompositeDisposableFactory;
import com.daltaro.reaction_player.di.ReactionPlayerModule;
import com.daltaro.service.HttpReactionService;
import com.daltaro.service.ReactionService;

import dagger.android.AndroidInjector;

import javax.inject.Provider;

/**
 * Fills a ReactionListFragment: its presenter (injected from the template and ReactionPlayerModule),
 * adapter and reaction data.
 */
public class ReactionListInjector implements AndroidInjector<Fragment>
{
    @Override
    public void inject(Fragment instance)
    {
        // The cast throws ClassCastException if this injector is given any other kind of fragment.
        ReactionListFragment fragment = (ReactionListFragment) instance;
        // This needs the template to be loaded: the getter chain has no null checks, so missing
        // init data or a missing scaffold part throws NullPointerException here.
        final InitData initData = Model.getInstance().getInitData();
        final ReactionData reactionData = initData.getScaffold().getFullScreenVideo().getReactions();
        ReactionPlayerModule module = new ReactionPlayerModule();

        // The presenter must exist before injectMembers runs, because that call fills the
        // presenter's fields.
        fragment.presenter = new ReactionListPresenter(fragment);
        ReactionListPresenter_MembersInjector.create(
            new Provider<ReactionService>()
            {
                @Override
                public ReactionService get()
                {
                    // Each call to get builds a new HttpReactionService.
                    return new HttpReactionService();
                }
            },
            CompositeDisposableFactory.create(module),
            new Provider<NetworkResources>()
            {
                @Override
                public NetworkResources get()
                {
                    // This reads the init data object captured above, at the time of each get
                    // call.
                    return initData.getNetworkResources();
                }
            },
            BooleanSubjectFactory.create(module),
            new Provider<ReactionData>()
            {
                @Override
                public ReactionData get()
                {
                    return reactionData;
                }
            }).injectMembers(fragment.presenter);
        fragment.adapter = new ReactionListAdapter();
        fragment.reactionData = reactionData;
    }
}

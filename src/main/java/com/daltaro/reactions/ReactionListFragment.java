/*
 * Shows a reaction list in a two-column grid and forwards user actions to a ReactionListPresenter,
 * which calls back through the ReactionListView methods. onCreateView wires the list, the create
 * button and the adapter's play, share and like subjects. onDestroyView releases those
 * subscriptions and the presenter's event subscriptions, so a recreated view can subscribe again.
 * onDestroy disposes the presenter. Results from the capture screen start an upload, and results
 * from the player screen replace the adapter's list.
 */
package com.daltaro.reactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.creator.failarmy.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltaro.MediaUtils;
import com.daltaro.service.ReactionService;
import com.daltaro.model.ContentReaction;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.reaction.ReactionData;
import com.daltaro.moderation.ModerationDialog;
import com.daltaro.reaction_player.ContentReactionPlayerActivity;
import com.daltaro.workspace.WorkspaceActivity;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactionListFragment extends Fragment implements ReactionListContract.ReactionListView
{
    /**
     * Holds the fragment only weakly, so the listener kept by the RecyclerView does not keep a
     * destroyed fragment alive. When scrolling settles, it asks the presenter whether to page.
     */
    private static class ScrollListener extends RecyclerView.OnScrollListener
    {
        private final WeakReference<ReactionListFragment> fragmentRef;

        private ScrollListener(ReactionListFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                ReactionListFragment fragment = fragmentRef.get();
                if (fragment != null)
                {
                    GridLayoutManager layoutManager = fragment.layoutManager;
                    // The presenter only fetches when the last visible position equals count - 1.
                    // For example, with 14 rows and row 13 visible, the next page is requested.
                    fragment.presenter.loadMoreIfNeeded(recyclerView.getAdapter().getItemCount(),
                                                        layoutManager.findLastVisibleItemPosition());

                }
            }
        }
    }

    /**
     * Opens the capture workspace when the create button is tapped. Unlike ScrollListener, it
     * keeps a strong reference to the fragment.
     */
    private static class CreateClickListener implements View.OnClickListener
    {
        private ReactionListFragment fragment;

        private CreateClickListener(ReactionListFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            fragment.openWorkspace();
        }
    }

    /**
     * onActivityResult uses these codes to tell the capture result apart from the player result.
     */
    private static final int REQUEST_CODE_MEDIA_CAPTURE = 0;
    private static final int REQUEST_CODE_PLAYER        = 1;
    
    private TextView emptyView;
    private CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Nothing in this class assigns these fields. adapter and presenter must be set before
     * onCreateView, and reactionData must be set before the create button is tapped.
     */
    ReactionListAdapter adapter;
    ReactionData        reactionData;

    ReactionListPresenter presenter;

    @Override
    public void onAttach(Context context)
    {
        // Injection runs before super.onAttach, so the fields are populated before any later
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.reactions_list_fragment, container, false);

        layoutManager = new GridLayoutManager(getActivity(), 2);

        emptyView = (TextView) view.findViewById(R.id.empty_reactions);
        recyclerView = (RecyclerView) view.findViewById(R.id.reactions_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollListener(this));

        SimpleDraweeView createButton = (SimpleDraweeView) view.findViewById(R.id.create_reaction);
        createButton.setOnClickListener(new CreateClickListener(this));

        // This needs presenter and adapter already set, and it runs on each view creation to pair
        // with the releases in onDestroyView.
        subscribeToSubjects();

        return view;
    }

    private void subscribeToSubjects()
    {
        presenter.subscribeToEvents();

        Disposable playDisposable = adapter.getPlayPositionSubject().subscribe(new Consumer<Integer>()
        {
            @Override
            public void accept(Integer position) throws Exception
            {
                openPlayer(position);
            }
        });

        Disposable shareDisposable = adapter.getShareSubject().subscribe(new Consumer<ContentReaction>()
        {
            @Override
            public void accept(ContentReaction reaction) throws Exception
            {
                // Despite the name, sharing opens the moderation dialog. The dialog is given the
                // presenter's feedbackSubject, which the presenter answers with
                // showFeedbackThanks.
                shareReaction(reaction,
                        presenter.service,
                        presenter.networkResources,
                        presenter.feedbackSubject);
            }
        });

        Disposable likeDisposable = adapter.getLikeSubject().subscribe(new Consumer<ContentReaction>()
        {
            @Override
            public void accept(ContentReaction reaction) throws Exception
            {
                presenter.toggleLike(reaction);
            }
        });

        // These subscriptions are collected in the fragment's own disposables, which
        // onDestroyView disposes. The presenter's subscriptions are kept separately.
        disposables.add(playDisposable);
        disposables.add(shareDisposable);
        disposables.add(likeDisposable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_MEDIA_CAPTURE
                && resultCode == Activity.RESULT_OK)
        {
            // An upload starts only when the capture returned a data URI and MediaUtils resolves
            // it to a file; a null file shows the error toast instead.
            if (data.getData() != null)
            {
                File mediaFile = MediaUtils.getMediaFile(data);

                if (mediaFile == null)
                    showUploadError();
                else
                {
                    presenter.uploadMedia(mediaFile);
                    showUploadStarted();
                }
            }
        }
        else if (requestCode == REQUEST_CODE_PLAYER
                && resultCode == Activity.RESULT_OK)
        {
            // The player returns the list under the same "reaction_list" key that openPlayer used.
            // setItems does not notify, so the full refresh below is needed. The footer flag is
            // left as it was.
            ArrayList<ContentReaction> reactionList = (ArrayList<ContentReaction>) data.getSerializableExtra("reaction_list");
            adapter.setItems(reactionList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The next onCreateView subscribes again, to the same adapter and presenter.
        presenter.unsubscribeFromEvents();
        // A disposed CompositeDisposable disposes anything added to it later. It is therefore
        // replaced here so that the next onCreateView can add working subscriptions.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Ends the fetches, uploads, likes and feedback subscription held in the presenter's
        // container.
        presenter.dispose();
        disposables.dispose();
    }

    /**
     * The presenter resets synchronously and calls showEmptyState, which uses emptyView and
     * recyclerView data, so the view must already be created.
     */
    public void setContentId(String contentId)
    {
        presenter.setContentId(contentId);
    }

    @Override
    public void showReactions(List<ContentReaction> items)
    {
        // This is captured before adding, so it points at the old last slot. For example, 14 rows
        // plus the footer give 14; after the footer is removed and new rows are appended, position
        // 14 is the first new reaction.
        int lastPosition = adapter.getItemCount() - 1;
        adapter.addItems(items);
        // setAdapter is called on every page, so the first loaded page is what attaches the
        // adapter to the list.
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(lastPosition);
        // The empty view shows only when nothing is loaded, for example when the first fetch fails
        // and onFetchError passes an empty page.
        emptyView.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState()
    {
        emptyView.setVisibility(View.VISIBLE);
        // Called when paging resets. The list and its footer are replaced, then the change is
        // notified.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingMore()
    {
        adapter.showLoadingFooter();
        // Scrolls to the footer row that was just added, which is the last position.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void showUploadSuccess()
    {
        Toast.makeText(getActivity(), R.string.reaction_upload_success_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUploadError()
    {
        Toast.makeText(getActivity(), R.string.reaction_upload_error_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateReaction(ContentReaction reaction)
    {
        adapter.updateReaction(reaction);
    }

    /**
     * Opens the moderation dialog for the reaction's engaging user and content id. All network
     * work is left to the dialog with the given service and resources.
     */
    public void shareReaction(ContentReaction reaction, ReactionService service, NetworkResources resources, PublishSubject<Boolean> feedbackSubject) {
        ModerationDialog.showModerationDialog(getActivity(),
                resources,
                service,
                reaction.getEngagingUserId(),
                reaction.getReactionContentId(),
                feedbackSubject);
    }

    @Override
    public void showFeedbackThanks() {
            Toast.makeText(this.getContext(), R.string.thank_you_feedback, Toast.LENGTH_SHORT).show();
    }

    private void showUploadStarted()
    {
        Toast.makeText(getActivity(), R.string.reaction_upload_begin_message, Toast.LENGTH_LONG).show();
    }

    private void openPlayer(int position)
    {
        Intent intent = new Intent(getActivity(), ContentReactionPlayerActivity.class);
        // Passes a copy of the current items along with the tapped position. The player's result
        // comes back as REQUEST_CODE_PLAYER.
        intent.putExtra("reaction_list", new ArrayList<>(adapter.getItems()));
        intent.putExtra("reaction_start_track", position);
        startActivityForResult(intent, REQUEST_CODE_PLAYER);
    }

    private void openWorkspace()
    {
        String lengthStr = reactionData.getLength();
        // The length is in milliseconds, and integer division drops any remainder: "90500" gives
        // 90. A non-numeric string throws NumberFormatException.
        int maxDuration = Integer.parseInt(lengthStr) / 1000; //Workspace uses seconds, not ms

        Intent intent = new Intent(getActivity(), WorkspaceActivity.class);
        intent.putExtra("workspaceMode", WorkspaceActivity.WorkspaceMode.VIDEO);
        intent.putExtra("maxDuration", maxDuration);
        startActivityForResult(intent, REQUEST_CODE_MEDIA_CAPTURE);
    }
}

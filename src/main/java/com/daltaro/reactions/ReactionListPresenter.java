/*
 * Drives the reaction list. It pages reactions for one content id, toggles likes, runs a two-step
 * upload and answers feedback events. Paging fetches 14 items from a running pageOffset;
 * loadingMore blocks overlapping fetches and endReached stops paging after a fetch error.
 * Uploading first sends the file through Requests, then creates the reaction with the returned
 * media id. Every Rx subscription except the ReactionBus one goes into the injected disposables,
 * which dispose() ends. Results are delivered on the main thread and reported to the view.
 */
package com.daltaro.reactions;

import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.service.ReactionService;
import com.daltaro.service.consumer.ErrorConsumer;
import com.daltaro.service.consumer.NoOpConsumer;
import com.daltaro.model.ContentReaction;
import com.daltaro.model.MediaUpload;
import com.daltaro.model.festival.NetworkResources;
import com.daltaro.model.reaction.ReactionData;
import com.daltaro.net.Requests;
import com.daltaro.utils.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactionListPresenter
{
    /**
     * These fields are filled by ReactionListPresenter_MembersInjector and must be set before
     * subscribeToEvents or setContentId is called.
     */
    ReactionService service;
    CompositeDisposable disposables;
    NetworkResources networkResources;
    PublishSubject<Boolean> feedbackSubject;
    ReactionData reactionData;

    @VisibleForTesting String contentId;
    private ReactionListContract.ReactionListView view;

    /**
     * The count of items received since the last reset, used as the fetch offset. For example, two
     * pages of 14 leave it at 28.
     */
    private int pageOffset = 0;
    private Disposable pagingDisposable;
    private Disposable feedbackSubscription;

    /**
     * endReached becomes true only in onFetchError, and resetPaging clears it again. loadingMore
     * is true from a scroll-triggered fetch until its page or error arrives.
     */
    private boolean endReached = false;
    private boolean loadingMore = false;

    public ReactionListPresenter(ReactionListContract.ReactionListView reactionsView)
    {
        view = reactionsView;
    }

    public void subscribeToEvents()
    {
        // This subscription is held in ReactionBus's container for this presenter, not in
        // disposables; unsubscribeFromEvents releases it.
        ReactionBus.subscribe(0,
                this,
                new Consumer<ContentReaction>()
        {
            @Override
            public void accept(ContentReaction reaction) throws Exception {
                handleReaction(reaction);
            }

            // toggleLike already refreshes the row, and the row is refreshed again afterwards with
            // the same reaction.
            void handleReaction(ContentReaction reaction) throws Exception
            {
                toggleLike(reaction);
                view.updateReaction(reaction);
            }
        });

        feedbackSubscription = feedbackSubject.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                handleFeedback(aBoolean);
            }

            void handleFeedback(Boolean isThanks) throws Exception {
                view.showFeedbackThanks();
            }
        });
        // The feedback subscription is also held in disposables, so dispose() ends it even if
        // unsubscribeFromEvents is never called.
        disposables.add(feedbackSubscription);
    }

    /**
     * Releases what subscribeToEvents subscribed, so that a new view can subscribe again.
     */
    public void unsubscribeFromEvents()
    {
        // subscribeToEvents must have run first, because feedbackSubscription is null before it
        // and dispose() would throw a NullPointerException.
        ReactionBus.unsubscribe(this);
        feedbackSubscription.dispose();
    }


    public void setContentId(String contentId)
    {
        this.contentId = contentId;
        // The reset cancels a pending fetch and calls view.showEmptyState, so the old list is
        // cleared before the first page of the new content is fetched.
        resetPaging();
        fetchNextPage();
    }

    /**
     * Fetches only when the last row is visible and no fetch is in flight or blocked. For example,
     * with itemCount 14 and position 13 visible, a fetch runs; position 12 does nothing. The page
     * is delivered through observeOn(mainThread), so showLoadingMore runs before it arrives.
     */
    public void loadMoreIfNeeded(int itemCount, int currentlyVisibleItem)
    {
        if (!endReached
         && !loadingMore
         && currentlyVisibleItem != RecyclerView.NO_POSITION
         && currentlyVisibleItem == itemCount -1)
        {
            loadingMore = true;
            fetchNextPage();
            view.showLoadingMore();
        }
    }

    /**
     * This is the first upload step. The file path is sent with source "camera" and the session
     * token, and UploadCallback continues with createReaction on success.
     */
    public void uploadMedia(File mediaFile)
    {
        MediaUpload upload = new MediaUpload();
        upload.setMediaData(mediaFile.getAbsolutePath());
        upload.setMediaSource("camera");

        String url = networkResources.getMediaCreationURL();
        String token = SessionManager.getInstance().getToken();

        Requests.uploadComposerMedia(new UploadCallback(this),
                                     upload,
                                     url,
                                     token);
    }

    /**
     * Holds the presenter weakly, so a pending upload does not keep it alive. If the presenter is
     * gone, both the success and the failure results are dropped, including the tracking ping.
     */
    private static class UploadCallback implements AsyncCallback<String>
    {
        private static final String TAG = UploadCallback.class.getSimpleName();
        private WeakReference<ReactionListPresenter> presenterRef;

        private UploadCallback(ReactionListPresenter presenter)
        {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSuccess(String mediaId)
        {
            ReactionListPresenter presenter = presenterRef.get();
            if (presenter != null)
                presenter.createReaction(mediaId);
        }

        @Override
        public void onFailure(ApiError apiError)
        {
            ReactionListPresenter presenter = presenterRef.get();
            if (presenter != null)
            {
                presenter.onUploadError();
                // The error handlers in this class ping with 1000 for a fetch failure, 1001 for an
                // upload failure and 1002 for a create failure.
                Requests.sendTrackingPingForAppError(1001, apiError.getLocalizedMessage());
                Log.e(TAG, apiError.getLocalizedMessage());
            }
        }
    }

    /**
     * After this call, any subscription later added to the container is disposed at once, so the
     * presenter cannot fetch or upload again.
     */
    public void dispose()
    {
        disposables.dispose();
    }

    /**
     * This is the second upload step, linking the uploaded media id to the current contentId
     * through the create URL.
     */
    @VisibleForTesting
    void createReaction(String mediaId)
    {
        Disposable upload = buildCreateObservable(mediaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadSuccessConsumer(this),
                        new UploadErrorHandler(this));

        disposables.add(upload);
    }

    /**
     * Unlike UploadCallback, these consumers hold the presenter strongly; dispose() is what stops
     * them from delivering.
     */
    private static class UploadSuccessConsumer implements Consumer<Object>
    {
        private ReactionListPresenter presenter;

        private UploadSuccessConsumer(ReactionListPresenter presenter)
        {
            this.presenter = presenter;
        }

        @Override
        public void accept(Object body) throws Exception
        {
            presenter.onUploadSuccess();
        }
    }

    private static class FetchResultConsumer implements Consumer<List<ContentReaction>>
    {
        private ReactionListPresenter presenter;

        private FetchResultConsumer(ReactionListPresenter presenter)
        {
            this.presenter = presenter;
        }
        @Override
        public void accept(List<ContentReaction> items) throws Exception {
            handlePage(items);
        }

        void handlePage(List<ContentReaction> items) throws Exception
        {
            presenter.onPageLoaded(items);
        }
    }

    private static class UploadErrorHandler extends ErrorConsumer
    {
        private ReactionListPresenter presenter;

        private UploadErrorHandler(ReactionListPresenter presenter)
        {
            this.presenter = presenter;
        }

        @Override
        public void handleError(Throwable throwable) throws Exception
        {
            presenter.onUploadError();
            Requests.sendTrackingPingForAppError(1002, throwable.getLocalizedMessage());
            super.handleError(throwable);
        }
    }

    private static class FetchErrorHandler extends ErrorConsumer
    {
        private ReactionListPresenter presenter;

        private FetchErrorHandler(ReactionListPresenter presenter)
        {
            this.presenter = presenter;
        }

        @Override
        public void handleError(Throwable throwable) throws Exception
        {
            presenter.onFetchError();
            Requests.sendTrackingPingForAppError(1000, throwable.getLocalizedMessage());
            super.handleError(throwable);
        }
    }

    /**
     * Refreshes the row first, then sends unupvote if the reaction is already liked and upvote
     * otherwise. For example, isLiked true calls unupvote with the unupvote URL. The response is
     * ignored and errors go to ErrorConsumer. This method does not change isLiked itself.
     */
    public void toggleLike(ContentReaction reaction)
    {
        view.updateReaction(reaction);
        Observable<Object> likeObservable = reaction.isLiked() ?
                service.unupvote(networkResources.getContentUnupvoteURL(),
                          reaction.getReactionContentId(),
                          reaction.getContentId())
                : service.upvote(networkResources.getContentUpvoteURL(),
                            reaction.getReactionContentId(),
                            reaction.getContentId());

        Disposable disposable = likeObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer(), new ErrorConsumer());

        disposables.add(disposable);
    }

    private void fetchNextPage()
    {
        // Only the latest fetch is kept in pagingDisposable, so resetPaging cancels the newest
        // request; all fetches are also held in disposables.
        pagingDisposable =  buildFetchObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FetchResultConsumer(this),
                        new FetchErrorHandler(this));
        disposables.add(pagingDisposable);
    }

    @VisibleForTesting
    Observable<List<ContentReaction>> buildFetchObservable()
    {
        String url = reactionData.getFetchUrl();
        // The page size is fixed at 14, and the offset is the number of items received so far.
        return service.fetchReactions(url,
                         contentId,
                         pageOffset,
                         14);
    }

    @VisibleForTesting
    Observable<Object> buildCreateObservable(String mediaId)
    {
        String url = reactionData.getCreateUrl();
        return service.createReaction(url,
                         contentId,
                         mediaId);
    }

    /**
     * Cancels the in-flight fetch before clearing state, so a stale page cannot arrive and advance
     * the new offset. The view is emptied last.
     */
    private void resetPaging()
    {
        if (pagingDisposable != null)
        {
            pagingDisposable.dispose();
        }
        loadingMore = false;
        endReached = false;
        pageOffset = 0;
        view.showEmptyState();
    }

    /**
     * Advances the offset by the actual page size: an offset of 14 plus a page of 9 gives 23.
     */
    private void onPageLoaded(List<ContentReaction> reactions)
    {
        loadingMore = false;
        pageOffset += reactions.size();
        view.showReactions(reactions);
    }

    private void onUploadSuccess()
    {
        view.showUploadSuccess();
    }

    private void onUploadError()
    {
        view.showUploadError();
    }

    /**
     * Stops all further paging and sends an empty page. The view then removes the loading footer
     * and shows the empty state if nothing is loaded.
     */
    private void onFetchError()
    {
        endReached = true;
        loadingMore = false;
        view.showReactions(new ArrayList<ContentReaction>());
    }
}

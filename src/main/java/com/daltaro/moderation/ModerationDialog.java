/*
 * Shows a two-choice moderation dialog (block the user or report the post) and fires the matching
 * API call in the background, ignoring its response. The outcome goes to a PublishSubject: TRUE
 * after an item tap, FALSE on cancel or dismiss without a choice, or FALSE at once when the
 * activity is finishing or destroyed. One AtomicBoolean per dialog is shared by the click handler
 * and both releasers so only one value is sent. PublishSubject does not replay, so callers must
 * subscribe before calling.
 */
package com.daltaro.moderation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.creator.failarmy.R;
import com.daltaro.api.ApiService;
import com.daltaro.service.consumer.ErrorConsumer;
import com.daltaro.service.consumer.NoOpConsumer;
import com.daltaro.model.festival.NetworkResources;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicBoolean;

public class ModerationDialog
{
    public static void showModerationDialog(
        final Activity activity,
        final NetworkResources resources,
        final ApiService service,
        final String userId,
        final String postId,
        @Nullable PublishSubject<Boolean> result)
    {
        // With no subject supplied, a new one nobody observes is used and the outcome is dropped.
        result = result == null ? PublishSubject.create() : result;

        // Avoids showing a dialog on an activity that is going away; the FALSE in the else branch
        // is sent synchronously.
        if (!activity.isFinishing() && !activity.isDestroyed())
        {
            // Final copy so the anonymous click listener can capture the reassigned parameter.
            final PublishSubject<Boolean> resultSubject = result;
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Array order defines the indices handled in onClick: 0 blocks, 1 reports.
            final CharSequence[] moderationItems = new CharSequence[]{
                activity.getString(R.string.block_user),
                activity.getString(R.string.report_post)
            };

            // The result gets one value: the first of an item click, a cancel, or the dismiss that
            // follows both.
            final AtomicBoolean answered = new AtomicBoolean();
            builder.setOnCancelListener(new CancelReleaser(result, answered));
            builder.setOnDismissListener(new DismissReleaser(result, answered));

            builder.setItems(moderationItems, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    switch (which)
                    {
                        case 0:
                            blockUser(resources, service, userId);
                            break;
                        case 1:
                            reportPost(resources, service, postId);
                            break;
                        default:
                            break;
                    }

                    // Set before emitting TRUE, so the dismiss that follows a tap finds answered
                    // true and sends nothing more.
                    answered.set(true);
                    resultSubject.onNext(Boolean.TRUE);
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }
        else
        {
            result.onNext(Boolean.FALSE);
        }
    }

    private static void blockUser(
        final NetworkResources resources,
        final ApiService service,
        final String userId)
    {
        // The request and its outcome are independent of the dialog result; TRUE is already sent
        // whether or not this call succeeds.
        service.blockUser(resources.getUserBlockURL(), userId)
               .observeOn(Schedulers.io())
               .subscribe(new NoOpConsumer(), new ErrorConsumer());
    }

    private static void reportPost(
        final NetworkResources resources,
        final ApiService service,
        final String postId)
    {
        service.flagContent(resources.getContentFlagURL(), postId)
               .observeOn(Schedulers.io())
               .subscribe(new NoOpConsumer(), new ErrorConsumer());
    }

    /**
     * Passes FALSE to the result when the dialog is cancelled before it gave a result.
     */
    private static class CancelReleaser implements DialogInterface.OnCancelListener
    {
        private Observer<Boolean> observer;
        private AtomicBoolean answered;

        private CancelReleaser(final Observer<Boolean> observer, final AtomicBoolean answered)
        {
            this.observer = observer;
            this.answered = answered;
        }

        @Override
        public void onCancel(final DialogInterface dialogInterface)
        {
            // Whichever of cancel or dismiss runs first wins the compare-and-set; a back press
            // sends FALSE here and the following dismiss is skipped.
            if (answered.compareAndSet(false, true))
            {
                observer.onNext(Boolean.FALSE);
            }
        }
    }

    /**
     * Passes FALSE to the result when the dialog is dismissed before it gave a result.
     */
    private static class DismissReleaser implements DialogInterface.OnDismissListener
    {
        private Observer<Boolean> observer;
        private AtomicBoolean answered;

        private DismissReleaser(final Observer<Boolean> observer, final AtomicBoolean answered)
        {
            this.observer = observer;
            this.answered = answered;
        }

        @Override
        public void onDismiss(final DialogInterface dialogInterface)
        {
            // Covers dismissals with no cancel, such as the dialog closing with its activity;
            // after a tap or cancel this does nothing.
            if (answered.compareAndSet(false, true))
            {
                observer.onNext(Boolean.FALSE);
            }
        }
    }
}

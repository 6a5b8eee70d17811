/*
 * Holds, for each tracked event, the list of strings that the template JSON supplies under that
 * event's key. Jackson fills each list from either an explicit @JsonProperty key or the field
 * name, and each getter returns the stored list itself, or null when the key was absent.
 * TemplateDataLoadingHelper reads the install list from here to send its one-time install ping,
 * and Scaffold carries a Tracking for its dormant.tracking entry.
 */
package com.daltaro.model;

import android.support.annotation.VisibleForTesting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@SuppressWarnings("PMD.ExcessivePublicCount")
public class Tracking extends Entity {
    /**
     * Three user type strings. UserType below is source-retained and has no members, so nothing at
     * runtime ties a value to them, and no member of this class reads these constants.
     */
    public static final String CREATOR = "creator";
    public static final String CURRENT_USER = "current_user";
    public static final String OTHER_USER = "other_user";

    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType {
    }

    /**
     * Fixes the serialization version; changing it stops instances written earlier by Java
     * serialization from reading back.
     */
    private static final long serialVersionUID = -7105830877524149214L;

    @JsonProperty("button_tap")
    private List<String> buttonTap;

    @JsonProperty("button_tap_cancel")
    private List<String> buttonTapCancel;

    /**
     * Bound from the short key view, unlike the view_start, view_progress and view_stop lists
     * further down.
     */
    @JsonProperty("view")
    private List<String> componentViewTrackingUrls;

    /**
     * Has no annotation, so it is bound under the key error, as init and install below are bound
     * under their own names.
     */
    private List<String> error;

    @JsonProperty("hashtag.feed.view")
    private List<String> hashtagFeedView;

    private List<String> init;
    /**
     * This is the list TemplateDataLoadingHelper passes to sendTrackingPing on a new install.
     */
    private List<String> install;

    /**
     * Bound from the dotted key nonchat.reaction, while the field name calls its entries URLs.
     */
    @JsonProperty("nonchat.reaction")
    private List<String> nonchatReactionUrls;

    @JsonProperty("next_video_button_tap")
    private List<String> nextVideoButtonTap;

    @JsonProperty("previous_video_button_tap")
    private List<String> previousVideoButtonTap;

    @JsonProperty("autoplay_cancel_button_tap")
    private List<String> autoPlayCancelButtonTap;

    @JsonProperty("register_button_tap")
    private List<String> registerButtonTap;

    @JsonProperty("registration_end")
    private List<String> registrationEnd;

    /**
     * start and stop take their field names as keys.
     */
    private List<String> start;
    private List<String> stop;

    /**
     * The four subscription keys are dotted phrases that cannot be Java identifiers, so each needs
     * its explicit name.
     */
    @JsonProperty("subscription.receipt.received.from.backend")
    private List<String> subscriptionReceiptReceivedFromBackend;

    @JsonProperty("subscription.receipt.received.from.store")
    private List<String> subscriptionReceiptReceivedFromStore;

    @JsonProperty("subscription.send.receipt.to.backend")
    private List<String> subscriptionSendReceiptToBackend;

    @JsonProperty("subscription.send.user.to.store")
    private List<String> subscriptionSendUserToStore;

    /**
     * Hyphenated keys cannot be Java identifiers, so these four progress milestones need explicit
     * names; they are declared in the order 50, 100, 75, 25, which has no effect on binding.
     */
    @JsonProperty("view-50-complete")
    private List<String> viewFiftyPercentComplete;

    @JsonProperty("view-100-complete")
    private List<String> viewOneHundredPercentComplete;

    @JsonProperty("view-75-complete")
    private List<String> viewSeventyFivePercentComplete;

    @JsonProperty("view-25-complete")
    private List<String> viewTwentyFivePercentComplete;

    @JsonProperty("vip.pill.button.tap")
    private List<String> vipPillButtonTap;


    /**
     * The cell keys are declared as click, view, load, while the getters and toString list them as
     * view, click, load; order has no effect on binding.
     */
    @JsonProperty("cell_click")
    private List<String> cellClick;

    @JsonProperty("cell_view")
    private List<String> cellView;

    @JsonProperty("cell_load")
    private List<String> cellLoad;

    /**
     * share has no annotation and binds under its field name.
     */
    private List<String> share;

    @JsonProperty("view_start")
    private List<String> viewStart;

    @JsonProperty("view_progress")
    private List<String> viewProgress;

    @JsonProperty("view_stop")
    private List<String> viewStop;


    /**
     * Each getter returns the stored list reference, so a caller that adds to or clears it changes
     * this Tracking for every other reader.
     */
    public List<String> getButtonTap() {
        return buttonTap;
    }

    public List<String> getButtonTapCancel() {
        return buttonTapCancel;
    }

    public List<String> getComponentViewTrackingUrls() {
        return componentViewTrackingUrls;
    }

    public List<String> getError() {
        return error;
    }

    public List<String> getHashtagFeedView() {
        return hashtagFeedView;
    }

    public List<String> getInit() {
        return init;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getInit.
     */
    @VisibleForTesting
    public void setInit(List<String> init) {
        this.init = init;
    }

    public List<String> getInstall() {
        return install;
    }

    /**
     * Replaces the install list outright; the install ping in TemplateDataLoadingHelper then uses
     * whatever list was passed here.
     */
    @VisibleForTesting
    public void setInstall(List<String> install) {
        this.install = install;
    }

    public List<String> getNonchatReactionUrls() {
        return nonchatReactionUrls;
    }

    public List<String> getNextVideoButtonTap() {
        return nextVideoButtonTap;
    }

    public List<String> getPreviousVideoButtonTap() {
        return previousVideoButtonTap;
    }

    public List<String> getAutoPlayCancelButtonTap() {
        return autoPlayCancelButtonTap;
    }

    public List<String> getRegisterButtonTap() {
        return registerButtonTap;
    }

    public List<String> getRegistrationEnd() {
        return registrationEnd;
    }

    public List<String> getStart() {
        return start;
    }

    /**
     * Replaces the start list reference outright; passing null makes getStart return null.
     */
    public void setStart(List<String> start) {
        this.start = start;
    }

    public List<String> getStop() {
        return stop;
    }

    public List<String> getSubscriptionReceiptReceivedFromBackend() {
        return subscriptionReceiptReceivedFromBackend;
    }

    public List<String> getSubscriptionReceiptReceivedFromStore() {
        return subscriptionReceiptReceivedFromStore;
    }

    public List<String> getSubscriptionSendReceiptToBackend() {
        return subscriptionSendReceiptToBackend;
    }

    public List<String> getSubscriptionSendUserToStore() {
        return subscriptionSendUserToStore;
    }

    public List<String> getVipPillButtonTap() {
        return vipPillButtonTap;
    }

    public List<String> getShare() {
        return share;
    }

    public List<String> getViewStart() {
        return viewStart;
    }

    public List<String> getViewProgress() {
        return viewProgress;
    }

    public List<String> getViewStop() {
        return viewStop;
    }

    public List<String> getCellView() {
        return cellView;
    }

    public List<String> getCellClick() {
        return cellClick;
    }

    public List<String> getCellLoad() {
        return cellLoad;
    }

    /**
     * Prints every list field, with null ones as "null", and lists the cell entries in a different
     * order from their declarations.
     */
    @Override
    public String toString() {
        return "Tracking{" +
                "buttonTap=" + buttonTap +
                ", buttonTapCancel=" + buttonTapCancel +
                ", componentViewTrackingUrls=" + componentViewTrackingUrls +
                ", error=" + error +
                ", hashtagFeedView=" + hashtagFeedView +
                ", init=" + init +
                ", install=" + install +
                ", nonchatReactionUrls=" + nonchatReactionUrls +
                ", nextVideoButtonTap=" + nextVideoButtonTap +
                ", previousVideoButtonTap=" + previousVideoButtonTap +
                ", autoPlayCancelButtonTap=" + autoPlayCancelButtonTap +
                ", registerButtonTap=" + registerButtonTap +
                ", registrationEnd=" + registrationEnd +
                ", start=" + start +
                ", stop=" + stop +
                ", subscriptionReceiptReceivedFromBackend=" + subscriptionReceiptReceivedFromBackend +
                ", subscriptionReceiptReceivedFromStore=" + subscriptionReceiptReceivedFromStore +
                ", subscriptionSendReceiptToBackend=" + subscriptionSendReceiptToBackend +
                ", subscriptionSendUserToStore=" + subscriptionSendUserToStore +
                ", viewFiftyPercentComplete=" + viewFiftyPercentComplete +
                ", viewOneHundredPercentComplete=" + viewOneHundredPercentComplete +
                ", viewSeventyFivePercentComplete=" + viewSeventyFivePercentComplete +
                ", viewTwentyFivePercentComplete=" + viewTwentyFivePercentComplete +
                ", vipPillButtonTap=" + vipPillButtonTap +
                ", cellView=" + cellView +
                ", cellClick=" + cellClick +
                ", cellLoad=" + cellLoad +
                ", share=" + share +
                ", viewStart=" + viewStart +
                ", viewProgress=" + viewProgress +
                ", viewStop=" + viewStop +
                '}';
    }
}

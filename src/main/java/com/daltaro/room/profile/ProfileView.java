/*
 * Contract that the profile presenter drives: screen transitions, the navigation variants, the
 * profile cards, the swipe indicators, the follow icon, the paging content list and the navigation
 * targets.
 */
package com.daltaro.room.profile;

import com.daltaro.model.Background;
import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.festival.ContentReference;
import com.daltaro.model.festival.ViewedContent;

import java.util.List;

public interface ProfileView extends ComponentAwareHandler {

    void overrideTransitionForOtherNav();

    void overrideTransitionForSideNav();

    /**
     * The presenter checks this before any navigation or playback that follows an asynchronous
     * result.
     */
    boolean isActivityValid();

    void setBackground(Background background);

    void setUserProfileNavigation();

    void setCreatorProfileNavigation();

    void setSelfProfileNavigation();

    void setGoVipButton(String buttonText);

    void setChangePasswordVisible(boolean isVisible);

    void setToolbarIconColor(int color);

    /**
     * Receives the state to show, which the presenter may set before the server replies.
     */
    void refreshVoteIcon(boolean voted);

    void navigateToActivity(Class activity);

    void navToActivityClearHistory(Class activity);

    void onBackPressed();

    void navigateToEmail(String email);

    void navigateToWebPageWithHtml(String htmlString);

    void navigateToWebPage(String url);

    void setupToolbar(int color);

    void setTopSwipeIndicatorVisible();

    void setBottomSwipeIndicatorVisible();

    void setTopSwipeIndicatorGone();

    void setBottomSwipeIndicatorGone();

    void setTopIndicatorDown();

    void setBottomIndicatorDown();

    void launchPaygate();

    /**
     * The presenter passes the profile user's id and the origin "user_profile" for locked VIP
     * tiles.
     */
    void launchPaygate(ContentReference content, String profileUserId, String origin);

    void showFollowToast(String username);

    void startCinemaActivity(ViewedContent viewedContent, String origin);

    void setLoading(boolean loading);

    /**
     * Appends one page of related content; the presenter calls setLoading(false) right after.
     */
    void appendData(List<ContentReference> references);

    void initializeUserCard();

    void initializeCreatorCard();
}

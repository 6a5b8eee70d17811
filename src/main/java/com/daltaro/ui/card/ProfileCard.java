package com.daltaro.ui.card;

/**
 * A user's card: the VIP status card with a tagline.
 */
public interface ProfileCard extends VipStatusCard
{
    void setTagline(String tagline);
}

package com.daltaro.ui.card;

/**
 * An avatar card with the VIP and verified marks.
 */
public interface VipStatusCard extends AvatarCard
{
    void setVipMarkAtAvatar();

    void setNonVipMarkAtAvatar();

    void setVerifiedMarkAtAvatar();
}

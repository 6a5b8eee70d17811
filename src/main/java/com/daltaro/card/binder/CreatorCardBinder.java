package com.daltaro.card.binder;

import com.daltaro.ui.card.VipStatusCard;

/**
 * The creator card, as the profile presenter binds it.
 */
public interface CreatorCardBinder extends VipStatusCard
{
}

package com.daltaro.card.binder;

import com.daltaro.ui.card.ProfileCard;

/**
 * The user card, as the profile presenter binds it.
 */
public interface UserCardBinder extends ProfileCard
{
}

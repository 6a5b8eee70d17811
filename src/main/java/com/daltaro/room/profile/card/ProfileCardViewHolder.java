/*
 * Builds the profile card inside a given view group and fills it through the card-binder calls.
 * Construction clears the group, inflates the card layout and applies the appearance's text colour
 * and avatar border colour. After that, each setter changes one part of the card. The avatar comes
 * from a preview asset sized to the view's width, or from a bitmap drawn locally from the
 * username's first letter.
 */
package com.daltaro.room.profile.card;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creator.failarmy.R;
import com.daltaro.AssetPicker;
import com.daltaro.MediaUtils;
import com.daltaro.card.binder.CreatorCardBinder;
import com.daltaro.card.binder.UserCardBinder;
import com.daltaro.image.ImageLoader;
import com.daltaro.model.Screen.ForumProfileScreen;
import com.daltaro.model.festival.Asset;
import com.daltaro.model.festival.FestivalComponentFacade;
import com.daltaro.model.festival.Preview;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The profile card, drawn into the given view group and styled by the screen's appearance.
 */
public class ProfileCardViewHolder implements UserCardBinder, CreatorCardBinder
{
    /**
     * The side, in pixels, of the square bitmap drawn by setDefaultAvatar.
     */
    private static final int DEFAULT_AVATAR_SIZE = 96;

    private final TextView name;
    private final TextView tagline;
    private final SimpleDraweeView avatar;
    private final ImageView vipMark;
    private final ImageView verifiedMark;

    public ProfileCardViewHolder(ViewGroup cardView, ForumProfileScreen.UserAppearance appearance)
    {
        // The cast selects the private constructor; an uncast argument would select this
        // constructor again.
        this(cardView, (ForumProfileScreen.Appearance) appearance);
    }

    public ProfileCardViewHolder(ViewGroup cardView, ForumProfileScreen.CreatorAppearance appearance)
    {
        this(cardView, (ForumProfileScreen.Appearance) appearance);
    }

    private ProfileCardViewHolder(ViewGroup cardView, ForumProfileScreen.Appearance appearance)
    {
        // Clearing the group first stops a second holder built on the same group from stacking a
        // second card.
        cardView.removeAllViews();
        // With attachToRoot set to true, inflate returns cardView itself, so the lookups below
        // search the whole group.
        View card = LayoutInflater.from(cardView.getContext()).inflate(R.layout.profile_card, cardView, true);
        name = (TextView) card.findViewById(R.id.card_name);
        tagline = (TextView) card.findViewById(R.id.card_tagline);
        avatar = (SimpleDraweeView) card.findViewById(R.id.card_avatar);
        vipMark = (ImageView) card.findViewById(R.id.card_vip_mark);
        verifiedMark = (ImageView) card.findViewById(R.id.card_verified_mark);
        name.setTextColor(appearance.getTextColor());
        tagline.setTextColor(appearance.getTextColor());
        ImageLoader.setCircleBorder(appearance.getAvatarBorderColor(), avatar);
    }

    @Override
    public void setPrimaryName(String primaryName)
    {
        name.setText(primaryName);
    }

    @Override
    public void setProfileAvatar(Preview preview)
    {
        // The width comes from the layout params, meaning the declared layout width rather than
        // the measured one. If no asset is picked, the avatar keeps whatever image it already had.
        Asset asset = (Asset) AssetPicker.pickForWidth(avatar.getLayoutParams().width,
            FestivalComponentFacade.getAssets(preview));
        if (asset != null)
        {
            ImageLoader.loadUrl(asset.getImageUrl(), avatar);
        }
    }

    /**
     * The username's first letter on a circle whose colour follows the username.
     */
    @Override
    public void setDefaultAvatar(String username)
    {
        // An empty username gives "?". Otherwise the first character is upper-cased, so for
        // example "maya" becomes "M".
        String initial = MediaUtils.isEmpty(username) ? "?" : username.substring(0, 1).toUpperCase();
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_AVATAR_SIZE, DEFAULT_AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour depends only on the initial, so all usernames starting with "M" share one
        // colour. Masking with 0x7F7F7F limits each channel to 127, and OR with 0xFF000000 makes
        // the colour fully opaque.
        paint.setColor(0xFF000000 | (initial.hashCode() * 0x9E3779B1 & 0x7F7F7F));
        canvas.drawCircle(DEFAULT_AVATAR_SIZE / 2f, DEFAULT_AVATAR_SIZE / 2f, DEFAULT_AVATAR_SIZE / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        // The text size is half the bitmap, 48 px for the 96 px bitmap.
        paint.setTextSize(DEFAULT_AVATAR_SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits at 0.68 of the height, which is about 65 px, so the glyph's body lands
        // near the centre instead of above it.
        canvas.drawText(initial, DEFAULT_AVATAR_SIZE / 2f, DEFAULT_AVATAR_SIZE * 0.68f, paint);
        ImageLoader.loadBitmap(bitmap, avatar);
    }

    @Override
    public void setTagline(String text)
    {
        // The tagline view is shown only when this is called; until then it keeps the visibility
        // set in the layout.
        tagline.setVisibility(View.VISIBLE);
        tagline.setText(text);
    }

    @Override
    public void setVipMarkAtAvatar()
    {
        vipMark.setImageResource(R.drawable.vip_mark);
    }

    @Override
    public void setNonVipMarkAtAvatar()
    {
        vipMark.setImageResource(R.drawable.non_vip_mark);
    }

    @Override
    public void setVerifiedMarkAtAvatar()
    {
        // This class only ever shows the verified mark and never hides it again.
        verifiedMark.setVisibility(View.VISIBLE);
    }
}

package com.daltaro.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Utility class for setting images on Frescos SimpleDraweeView.
 */
public class ImageLoader
{
    /**
     * Loads an image from the given url to the view.
     *
     * @param url The url of the image.
     * @param view The view to place the image in.
     */
    public static void loadUrl(String url, SimpleDraweeView view)
    {
        // The string is parsed as-is, with no check that it is a usable address.
        Uri uri = Uri.parse(url);
        loadUri(uri, view);
    }

    /**
     * Loads an image from the given Uri to the view.
     *
     * @param uri The uri to load the image from.
     * @param view The view to place the image in.
     */
    public static void loadUri(Uri uri, SimpleDraweeView view)
    {
        // Auto-play is on, so animated images start playing as soon as they load.
        view.setController(Fresco.newDraweeControllerBuilder()
                                 .setUri(uri)
                                 .setAutoPlayAnimations(true)
                                 .build());
    }

    /**
     * Loads an image from a bitmap to the view.
     *
     * @param bitmap The bitmap to load the image from.
     * @param view The view to place the image in.
     */
    public static void loadBitmap(Bitmap bitmap, SimpleDraweeView view)
    {
        Resources resources = view.getContext().getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        // A controller with no URI replaces any earlier request, so a load that is still running
        // cannot overwrite the bitmap shown below.
        view.setController(Fresco.newDraweeControllerBuilder().build());
        view.getHierarchy().setPlaceholderImage(bitmapDrawable);
    }

    /**
     * Loads an image from a resID to the view.
     *
     * @param resID The resID to load the image from.
     * @param view The view to place the image in.
     */
    public static void loadPlaceholder(int resID, SimpleDraweeView view)
    {
        view.setController(Fresco.newDraweeControllerBuilder().build());
        view.getHierarchy().setPlaceholderImage(resID);
    }

    /**
     * Sets the border/outline of the SimpleDraweeView.
     *
     * @param color The color of the border.
     * @param view The view to place in.
     */
    public static void setCircleBorder(int color, SimpleDraweeView view)
    {
        // Fresh params are built instead of editing the current ones, so only the border width is
        // carried over from earlier rounding settings.
        RoundingParams circleParams = new RoundingParams();
        RoundingParams roundingParams = view.getHierarchy().getRoundingParams();
        // With no rounding set yet, the border keeps the default width of new RoundingParams.
        if (roundingParams != null)
        {
            circleParams.setBorderWidth(roundingParams.getBorderWidth());
        }

        circleParams.setBorderColor(color);
        circleParams.setRoundAsCircle(true);
        view.getHierarchy().setRoundingParams(circleParams);
    }
}

/*
 * Static Android helpers that decode image bytes into a bitmap, look up a bundled drawable by
 * name, show the follow toast and tint a toolbar's icons. The drawable lookup reads the
 * VictoriousApp singleton, so it works only after the application's onCreate has set that
 * instance.
 */
package com.daltaro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Toast;

import com.creator.failarmy.R;
import com.daltaro.application.VictoriousApp;

public class DrawableResolver {

    /**
     * The picked image, or null when there is none or it does not decode.
     */
    public static Bitmap decodeBitmap(byte[] image) {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * The bundled drawable a template image name stands for, or null.
     */
    public static Integer getResourceId(String name) {
        VictoriousApp app = VictoriousApp.getInstance();
        // A null name is turned into 0 without calling getIdentifier, which itself returns 0 when
        // no drawable has the name.
        int id = name == null ? 0 : app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        // Turns 0 into null, so an unknown name such as one the app does not bundle gives null
        // rather than resource 0.
        return id != 0 ? id : null;
    }

    public static void showToast(Context context, String userName) {
        // The string resource takes the user name as its format argument.
        Toast.makeText(context, context.getString(R.string.following_user, userName), Toast.LENGTH_SHORT).show();
    }

    /**
     * Tints the navigation, overflow and menu icons.
     */
    public static void setIconColor(Toolbar toolbar, int color) {
        // The navigation and overflow icons may be absent; tint skips a null drawable.
        tint(toolbar.getNavigationIcon(), color);
        tint(toolbar.getOverflowIcon(), color);
        Menu menu = toolbar.getMenu();
        // Walks the menu by index; items without an icon are skipped by tint.
        for (int i = 0; i < menu.size(); i++) {
            tint(menu.getItem(i).getIcon(), color);
        }
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not tint other places
            // that use the same resource; SRC_ATOP paints the colour only over the icon's opaque
            // pixels, keeping its shape.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}

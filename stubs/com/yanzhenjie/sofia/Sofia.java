// Stand-in for Sofia (com.yanzhenjie.sofia, served by no registry): sets the colours of an activity's system bars.
package com.yanzhenjie.sofia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of the activity's window. A Drawable gives its colour when it is a
 * ColorDrawable; any other Drawable (an image) gives the colour of its edge next to the bar: its top row for the
 * status bar, its bottom row for the navigation bar.
 */
public final class Sofia {
    private final Window window;

    private Sofia(Activity activity) {
        window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static Sofia with(Activity activity) {
        return new Sofia(activity);
    }

    public Sofia statusBarBackground(int color) {
        window.setStatusBarColor(color);
        return this;
    }

    public Sofia statusBarBackground(Drawable drawable) {
        return statusBarBackground(colorOf(drawable, true));
    }

    public Sofia navigationBarBackground(int color) {
        window.setNavigationBarColor(color);
        return this;
    }

    public Sofia navigationBarBackground(Drawable drawable) {
        return navigationBarBackground(colorOf(drawable, false));
    }

    private static int colorOf(Drawable drawable, boolean top) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, top ? 0 : 7);
    }
}

/*
 * Launches the app the way a home-screen launcher would and captures its first screen. The package
 * manager resolves the launch intent, and the login activity is built with it and taken through
 * setup. Queued work is then drained with idle. The window's decor view is drawn into a bitmap
 * saved as a PNG, and every visible text view in its tree is printed with its id name, text and
 * hint. The qualifiers fix the screen size and density, and native graphics mode lets the canvas
 * produce real pixels.
 */
package com.lorbezo.cn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbezo.cn.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the stand-ins run (AppTest), the launcher of the manifest opens, its window is drawn to
 * target/start/login.png and the texts and hints of its views are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        // getLaunchIntentForPackage returns null when no activity in the manifest is marked as the
        // launcher, which the next assertion turns into a readable failure.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // window has a decor view to draw.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        idle();
        View decor = activity.getWindow().getDecorView();
        File png = new File("target/start/login.png");
        // mkdirs creates target/start when it is missing; its result is ignored, so a failure
        // surfaces as an exception from FileOutputStream.
        png.getParentFile().mkdirs();
        // createBitmap throws IllegalArgumentException for a width or height of 0, so the decor
        // view must already have been laid out at this point.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when the PNG cannot be written; PNG is lossless, so the
            // quality argument 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("wrote " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        printTexts(decor);
    }

    /**
     * Walks the tree depth first. The early return comes before the children are visited, so an
     * INVISIBLE or GONE view hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Ids at or below 0 (View.NO_ID is -1) get an empty name rather than a resource
            // lookup.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(view.getClass().getSimpleName() + " " + id + ": \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

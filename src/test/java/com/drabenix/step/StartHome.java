/*
 * Runs the launcher screen once for a person to look at, with no assertions. ActivityHome is
 * built, and the test waits until the shared UserSession has both a username and a nonzero
 * lastUpdated. The first-start tips are then closed and the view tree settled before its visible
 * texts are printed and the decor view is drawn into a PNG. settle and printTexts both walk the
 * tree recursively from the decor view, so every nested group is reached.
 */
package com.drabenix.step;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.api.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, left out of the normal test run: starts the launcher, ActivityHome,
 * against the backend stand-in on an empty server, lets it register its device account and load,
 * then prints the texts the screen shows and writes a PNG of it to target/start-home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHome extends AppHarness {

    @Test
    public void start() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitUntil("the device account", () -> UserSession.getInstance().username != null
                && UserSession.getInstance().lastUpdated != 0);
        View screen = home.getWindow().getDecorView();
        // The first start shows the tips over Home; its Start button closes them.
        screen.findViewById(R.id.tv_start).performClick();
        settle(screen);

        System.out.println("Server: " + backend.baseUrl() + ", user: " + UserSession.getUserName());
        System.out.println("Screen texts:");
        printTexts(screen);

        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifiers fix.
        // NATIVE graphics mode is what makes draw put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored. The path is relative to the
            // working directory, and an earlier file there is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Lets the splash and the tips fade out. Robolectric steps view animations by the clock, not
     * by drawing, so a view removed at the end of its fade stays in its parent's list of
     * disappearing views, which only a real draw clears: that is done here.
     */
    private static void settle(View view) throws Exception {
        // Every call, the recursive ones included, idles the looper for another two seconds, so
        // the clock moves two seconds for each view visited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        if (view instanceof ViewGroup) {
            Field disappearing = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            disappearing.setAccessible(true);
            // Nulling the private list drops every disappearing child of this group at once;
            // reflection is needed because the field is not public.
            disappearing.set(view, null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settle(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print as well; only empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the app from a cold start and answers its first-run prompts the way a user would, then
 * reports what ends up on screen. The loop alternates AppDriver.settle and describe with one
 * answer from firstRunStep. It stops once a screen asks nothing, or after 20 rounds. The final
 * activity's class, its description and a PNG of its decor view are written out. The AppDriver is
 * always closed in the finally block.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import gnnt.MEBS.FrameWork.R;

/**
 * The start command (not part of the test run; its name matches no test pattern):
 * {@code mvn -B -o test -Dtest=StartApp}. Starts the stand-ins in-process, points the app at them,
 * launches the manifest's launcher activity, plays the system's part for the permission request,
 * answers the first-run screens as a user would (agree to the terms, tap the last guide page), runs
 * the looper until the app settles, then prints the activity on screen with its visible texts and
 * saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            Activity launched = app.launch();
            String last = null;
            // The 20-round cap keeps a screen that keeps asking from looping forever. The loop
            // normally ends early, when firstRunStep returns false.
            for (int step = 0; step < 20; step++) {
                app.settle();
                String screen = app.describe();
                // Prints a screen only when its description differs from the previous round, so
                // repeated rounds on the same screen add no output.
                if (!screen.equals(last)) {
                    System.out.println("on screen: " + screen);
                }
                last = screen;
                if (!firstRunStep(app, launched)) {
                    break;
                }
            }
            Activity current = app.current();
            System.out.println();
            // app.current() is null when every activity has finished, so the class name is read
            // only for a live activity.
            System.out.println("=== " + (current == null ? "(the app has closed)" : current.getClass().getName()));
            System.out.println(app.describe());
            if (current != null) {
                screenshot(current, new File("target/start-screen.png"));
            }
        } finally {
            app.close();
        }
    }

    /** One first-run answer; false when the screen needs nothing from the first-run user. */
    private static boolean firstRunStep(AppDriver app, Activity launched) throws Exception {
        // Answers in a fixed order: the terms dialog first, then a pending permission request on
        // the launched activity, then the guide pager. Only the first matching case is handled
        // each round.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) {
            dialog.findViewById(R.id.btn_agree).performClick();
            return true;
        }
        // The last requested permission stays recorded on the launched activity, so the request is
        // answered only while that activity is still alive.
        if (org.robolectric.Shadows.shadowOf(launched).getLastRequestedPermission() != null
                && !launched.isDestroyed() && !launched.isFinishing()) {
            app.grantRequestedPermissions(launched);
            return true;
        }
        Activity current = app.current();
        View pager = current == null ? null : current.findViewById(R.id.viewpager);
        if (pager instanceof ViewPager) {
            ViewPager guide = (ViewPager) pager;
            // Jumps straight to the last guide page without animation. Settling afterwards lets
            // the pager create that page's views before its children are searched.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            app.settle();
            // The first pager child with a click listener is taken as the page's button. If none
            // has one, the round falls through and returns false.
            for (int i = 0; i < guide.getChildCount(); i++) {
                if (guide.getChildAt(i).hasOnClickListeners()) {
                    guide.getChildAt(i).performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out reports 0, and createBitmap refuses a zero size. At least
        // 1x1 is used so the screenshot is still written.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}

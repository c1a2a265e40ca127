/*
 * Robolectric helpers for the app's screen tests. They open the home screen after clearing
 * FileProvider's cached roots, follow started intents from screen to screen, hand back results,
 * send single-pointer touches, render views to bitmaps and write small solid-colour PNGs. waitFor
 * alternates running the main looper with real sleeps, so results posted by Glide's background
 * loads get handled.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Set-up the app's screen tests share: opening screens the way the app does, waiting for
 * Glide, touches and test pictures.
 */
class AppTestSupport {

    /** Starts the activity that `from` asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        // setup drives the new activity through create, start and resume until it is visible,
        // using the intent the app built.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * FileProvider keeps the roots it read in a static cache, but each test has its own external
     * storage folder; the cache is emptied so that the provider reads this test's.
     */
    static Will_STech_MainActivity openHome() {
        try {
            // The field is looked up by its private name; if it cannot be found or read, the test
            // fails with an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(Will_STech_MainActivity.class).setup().get();
    }

    /** Home, "start", a tap on the theme at `position`: the editor the app opens. */
    static Will_STech_ImageEditing openEditor(int position) {
        Will_STech_MainActivity main = openHome();
        // The app's own click handling must start the theme grid, which next then checks.
        main.findViewById(R.id.start).performClick();
        Will_STech_ThemeGrid grid = next(main, Will_STech_ThemeGrid.class);
        tapItem(grid.findViewById(R.id.shimmerGridView), position);
        return next(grid, Will_STech_ImageEditing.class);
    }

    static void tapItem(View grid, int position) {
        GridView g = (GridView) grid;
        // The cell is built fresh with a null convertView, and the position is also passed as the
        // id.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    /** Hands the result `child` set back to `parent`, as the system does when it finishes. */
    static void returnResult(Activity parent, Activity child) {
        // Takes the request off the queue; receiveResult uses that intent to find its request code
        // and deliver the child's result code and data to the parent.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 seconds; if the condition is still false after that,
        // the final assertion fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    static boolean touch(View view, int action, float x, float y) {
        // Times and meta state are 0; x and y are in view coordinates, and for this obtain form
        // they are also the raw coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    static Bitmap render(View view) {
        // Needs a laid-out view, because createBitmap rejects a width or height of 0.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // The data is PNG whatever the file's name, so temp.jpg also receives a PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}

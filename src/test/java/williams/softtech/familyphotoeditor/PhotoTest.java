/*
 * Robolectric tests of the editor's photo features: picking from the gallery and the camera, the
 * opacity panel, one- and two-finger gestures on the photo, and the resize helper's aspect ratio.
 * Each test opens the editor through the home and theme screens as a user would, so the theme
 * position passed to openEditor decides which frame is used.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static williams.softtech.familyphotoeditor.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * The photo loads in the background, so the test polls until the ImageView has a drawable.
     */
    private static void waitForPhoto(final ImageView photo) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
    }

    @Test
    public void galleryPhotoIsShownAndPlacedInTheFrame() throws Exception {
        Will_STech_ImageEditing editor = openEditor(1);
        editor.findViewById(R.id.iv_gallery).performClick();
        // peek leaves the request queued so it can be answered with receiveResult; the chooser
        // carries the real pick intent in EXTRA_INTENT.
        Intent chooser = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = png(new File(editor.getCacheDir(), "photo.png"), Color.RED);
        // The result is a file Uri for a 60x40 red PNG in the cache folder.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView img = editor.findViewById(R.id.iv_img);
        waitForPhoto(img);
        // frame2 (300x300) is clear up to its ring, which starts at 50,50; the frame view stretches it.
        View frame = editor.findViewById(R.id.iv_frm);
        // A frame that is not 300 wide proves the offset below is scaled and not the raw 50.
        // Example: a frame 600 wide must put the photo at x = 100.
        assertNotEquals(300, frame.getWidth());
        // 50 * width / 300 is integer division, compared with no tolerance.
        assertEquals(50 * frame.getWidth() / 300, img.getX(), 0f);
        assertEquals(50 * frame.getHeight() / 300, img.getY(), 0f);
    }

    @Test
    public void cameraWritesThroughTheProviderAndItsPhotoIsShown() throws Exception {
        Will_STech_ImageEditing editor = openEditor(0);
        editor.findViewById(R.id.iv_camera).performClick();
        Intent capture = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output must be a content Uri from the app's provider authority, with write
        // permission granted to the camera app.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("williams.softtech.familyphotoeditor.provider", out.getAuthority());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The PNG is written where the provider Uri points, temp.jpg in this test's external
        // storage, which openHome made the provider read.
        png(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), Color.GREEN);
        // The result has no data intent, so the editor must read the photo from that file.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitForPhoto((ImageView) editor.findViewById(R.id.iv_img));
    }

    @Test
    public void opacityPanelTogglesAndSetsThePhotoAlpha() {
        Will_STech_ImageEditing editor = openEditor(0);
        View panel = editor.findViewById(R.id.seekLay);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekBike)).setProgress(100);
        assertEquals(100, ((ImageView) editor.findViewById(R.id.iv_img)).getImageAlpha());
        editor.findViewById(R.id.iv_brightness).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /**
     * Pointer 0 keeps the default id 0 and pointer 1 gets id 1. The two 1s are the x and y
     * precision; everything else is 0.
     */
    private static void twoFingers(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photoFollowsTheFingerAndIsPinchedAndTurned() {
        Will_STech_ImageEditing editor = openEditor(0);
        View img = editor.findViewById(R.id.iv_img);
        // Down at (5, 5), then a move to (35, 25), should shift the photo by exactly (30, 20).
        touch(img, MotionEvent.ACTION_DOWN, 5, 5);
        touch(img, MotionEvent.ACTION_MOVE, 35, 25);
        touch(img, MotionEvent.ACTION_UP, 35, 25);
        assertEquals(30f, img.getTranslationX(), 0f);
        assertEquals(20f, img.getTranslationY(), 0f);

        // The fingers go twice as far apart, then a quarter turn round at that distance.
        twoFingers(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        // The pointer-down sets the reset flag, so this first move only stores the vector (20, 0).
        twoFingers(img, MotionEvent.ACTION_MOVE, 10, 10, 30, 10);
        // The vector grows to (40, 0), a ratio of 40 / 20, so both scales become 2.
        twoFingers(img, MotionEvent.ACTION_MOVE, 10, 10, 50, 10);
        assertEquals(2f, img.getScaleX(), 1e-4f);
        // The local vector (0, 20) times scale 2 is (0, 40) on screen. It is still 40 long, so the
        // scale stays 2, and its angle has gone from 0 to 90 degrees, so the rotation becomes 90.
        twoFingers(img, MotionEvent.ACTION_MOVE, 10, 10, 10, 30);
        assertEquals(2f, img.getScaleY(), 1e-4f);
        assertEquals(90f, img.getRotation(), 1e-3f);
    }

    @Test
    public void resizeKeepsTheAspectRatio() {
        // Each result must fit the box while keeping the ratio. 400x200 in 100x100 is limited by
        // width, giving 100x50. 400x300 in 200x100 is limited by height, giving 133.33 wide,
        // expected as 133. The two portrait cases mirror these.
        assertSize(100, 50, Will_STech_InfotechUtilsHelper.ResizeBitmap(bitmap(400, 200), 100, 100));
        assertSize(133, 100, Will_STech_InfotechUtilsHelper.ResizeBitmap(bitmap(400, 300), 200, 100));
        assertSize(50, 100, Will_STech_InfotechUtilsHelper.ResizeBitmap(bitmap(200, 400), 100, 100));
        assertSize(100, 133, Will_STech_InfotechUtilsHelper.ResizeBitmap(bitmap(300, 400), 100, 200));
    }

    private static Bitmap bitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }
}

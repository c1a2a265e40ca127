/*
 * Checks theme frames: thumbnails in the theme grid have transparent rounded corners, and a tapped
 * theme opens the editor with its frame saved in "MyPref" and shown. A frame picked from the
 * editor must replace the shown one, and back from the editor goes home. shows compares the bitmap
 * in iv_frm pixel for pixel with the PNG decoded from the app's assets, so a scaled or recoloured
 * frame fails.
 */
package williams.softtech.familyphotoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static williams.softtech.familyphotoeditor.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    private static boolean shows(Will_STech_ImageEditing editor, String asset) throws Exception {
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_frm)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeStream(editor.getAssets().open(asset)));
    }

    @Test
    public void thumbnailsHaveRoundedCorners() throws Exception {
        Will_STech_MainActivity main = openHome();
        main.findViewById(R.id.start).performClick();
        GridView grid = next(main, Will_STech_ThemeGrid.class).findViewById(R.id.shimmerGridView);
        final ImageView cell = (ImageView) grid.getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cell.getDrawable() != null;
            }
        });
        // The drawable is drawn into a 150x150 bitmap with fixed bounds, so pixel positions do not
        // depend on the cell's size.
        Bitmap thumb = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cell.getDrawable().setBounds(0, 0, 150, 150);
        cell.getDrawable().draw(new Canvas(thumb));
        assertEquals(0, thumb.getPixel(0, 0));
        // A fully transparent (2, 2) means the corner radius exceeds about 7 px, since that point
        // lies outside a corner circle of radius r only when 1.414·(r−2) > r. Meanwhile (10, 2)
        // along the top edge already has the opaque fill.
        assertEquals(0, Color.alpha(thumb.getPixel(2, 2)));
        assertEquals(0xFFC62828, thumb.getPixel(10, 2));
    }

    @Test
    public void tappedThemeOpensEditorWithItsFrame() throws Exception {
        Will_STech_ImageEditing editor = openEditor(1);
        SharedPreferences pref = editor.getSharedPreferences("MyPref", 0);
        // Position 1 maps to frame2 here and grid item 2 maps to frame3 in the next test, so frame
        // names run one above the position.
        assertEquals(1, pref.getInt("frame_pos", -1));
        assertEquals("frame2", pref.getString("frame", null));
        assertTrue(shows(editor, "theme/frame2.png"));
    }

    @Test
    public void pickedFrameReplacesTheShownOne() throws Exception {
        Will_STech_ImageEditing editor = openEditor(0);
        editor.findViewById(R.id.iv_frames).performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Will_STech_PickThemeGrid picker = Robolectric.buildActivity(Will_STech_PickThemeGrid.class, request).setup().get();
        tapItem(picker.findViewById(R.id.shimmerGridView), 2);
        assertTrue(picker.isFinishing());
        returnResult(editor, picker);
        assertTrue(shows(editor, "theme/frame3.png"));
    }

    @Test
    public void backFromEditorGoesHome() {
        Will_STech_ImageEditing editor = openEditor(0);
        editor.onBackPressed();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(Will_STech_MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}

/*
 * Tests text bubbles added through the editor's text popup, with native graphics so drawings can
 * be compared as bitmaps. popup clicks the text tool and returns the content of the latest
 * PopupWindow, which a test then fills and confirms; the newest child of main_frm is taken as the
 * added bubble. assertDraws checks the look without knowing the layout: setting the expected text,
 * colour and typeface must leave the rendering unchanged, and blanking the text must change it, so
 * a bubble that draws no text cannot pass. find reaches the edit dialog's field and button by
 * type.
 */
package williams.softtech.familyphotoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import williams.softtech.hscroll.HorizontalListView;
import williams.softtech.text.sticker.Will_STech_BubbleTextView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static williams.softtech.familyphotoeditor.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private static final int RED = 0xFFFF0000;

    private static View popup(Will_STech_ImageEditing editor) {
        editor.findViewById(R.id.iv_text).performClick();
        idleMainLooper();
        // The shadow application records popup windows, so the latest one is the popup the text
        // tool just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The bubble draws the text in that colour and typeface if setting them changes nothing. */
    private static void assertDraws(Will_STech_BubbleTextView bubble, String text, int color, Typeface typeface) {
        Bitmap before = render(bubble);
        bubble.setText(text);
        bubble.setTextColor(color);
        bubble.setTextTypeface(typeface);
        assertTrue(before.sameAs(render(bubble)));
        bubble.setText("");
        assertFalse(before.sameAs(render(bubble)));
        // Restoring the text leaves the bubble as it was before the check, so a later assertDraws
        // starts from the same state.
        bubble.setText(text);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition rechecks instanceof, so a leaf ends the search at once. Children are
        // searched depth-first in order, the first match wins, and null comes back when none is
        // found.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addedBubbleHasTheTextFontAndColourAndItsTextCanBeEdited() throws Exception {
        Will_STech_ImageEditing editor = openEditor(0);
        View popup = popup(editor);
        ((EditText) popup.findViewById(R.id.txtSticker)).setText("Hello");
        HorizontalListView fonts = popup.findViewById(R.id.hListView);
        // The second font cell is tapped with a down and an up in the list's coordinates, 5 px in
        // from its left edge. The bubble is then expected in DejaVuSerif.
        View serif = fonts.getChildAt(1);
        touch(fonts, MotionEvent.ACTION_DOWN, serif.getLeft() + 5, 5);
        touch(fonts, MotionEvent.ACTION_UP, serif.getLeft() + 5, 5);
        popup.findViewById(R.id.popColor).performClick();
        tapItem(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), 4);
        popup.findViewById(R.id.btntxtSticker).performClick();
        idleMainLooper();

        ViewGroup frame = editor.findViewById(R.id.main_frm);
        Will_STech_BubbleTextView bubble = (Will_STech_BubbleTextView) frame.getChildAt(frame.getChildCount() - 1);
        Typeface serifFace = Typeface.createFromAsset(editor.getAssets(), "fonts/DejaVuSerif.ttf");
        assertDraws(bubble, "Hello", RED, serifFace);

        int cx = bubble.getWidth() / 2, cy = bubble.getHeight() / 2;
        touch(bubble, MotionEvent.ACTION_DOWN, cx, cy);
        touch(bubble, MotionEvent.ACTION_UP, cx, cy);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = find(input.getWindow().getDecorView(), EditText.class);
        assertEquals("Hello", field.getText().toString());
        field.setText("Bye");
        // The first Button in tree order is taken as the confirming one.
        find(input.getWindow().getDecorView(), Button.class).performClick();
        assertDraws(bubble, "Bye", RED, serifFace);
    }

    @Test
    public void emptyTextAddsNothingAndABubbleIsDeletedWithItsControl() {
        Will_STech_ImageEditing editor = openEditor(0);
        ViewGroup frame = editor.findViewById(R.id.main_frm);
        int children = frame.getChildCount();
        popup(editor).findViewById(R.id.btntxtSticker).performClick();
        assertEquals("enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(children, frame.getChildCount());

        View popup = popup(editor);
        ((EditText) popup.findViewById(R.id.txtSticker)).setText("Hello");
        popup.findViewById(R.id.btntxtSticker).performClick();
        idleMainLooper();
        View bubble = frame.getChildAt(children);
        // The first drawn pixel, row by row, is the top of the delete control's circle.
        Bitmap shot = render(bubble);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) != 0) {
                    // The point 20 px below the first drawn pixel is taken to lie inside the
                    // delete control, and touching it must remove the bubble from the frame.
                    touch(bubble, MotionEvent.ACTION_DOWN, x, y + 20);
                    assertEquals(children, frame.getChildCount());
                    return;
                }
            }
        }
        // Reached only if the bubble rendered fully transparent, which leaves no control to touch.
        fail();
    }
}

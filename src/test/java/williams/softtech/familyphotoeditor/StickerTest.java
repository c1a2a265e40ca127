/*
 * Tests the editor's stickers with native graphics, so rendered pixels are real. pickLoveSticker
 * goes from the editor's sticker button through the list's love category to its second item, hands
 * the list's result back, and takes the newest child of main_frm as the added sticker. pixel reads
 * colours at offsets from the view's centre, so the checks do not depend on where the view is laid
 * out.
 */
package williams.softtech.familyphotoeditor;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import williams.softtech.sticker.Will_STech_StickerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static williams.softtech.familyphotoeditor.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private static final int LOVE = 0xFFE91E63;

    /** Picks the second "love" sticker the way the editor does; it is a 96x96 diamond. */
    private static Will_STech_StickerView pickLoveSticker(Will_STech_ImageEditing editor) {
        editor.findViewById(R.id.iv_Sticker).performClick();
        Will_STech_StickerList list = Robolectric.buildActivity(Will_STech_StickerList.class,
                shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
        list.findViewById(R.id.love).performClick();
        tapItem(list.findViewById(R.id.stickerGridView), 1);
        returnResult(editor, list);
        idleMainLooper();
        ViewGroup frame = editor.findViewById(R.id.main_frm);
        return (Will_STech_StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static int pixel(View view, int dx, int dy) {
        return render(view).getPixel(view.getWidth() / 2 + dx, view.getHeight() / 2 + dy);
    }

    @Test
    public void pickedStickerIsShownAndRecoloured() {
        Will_STech_ImageEditing editor = openEditor(0);
        Will_STech_StickerView sticker = pickLoveSticker(editor);
        // For a 96x96 diamond the offset (30, 30) has |dx|+|dy| = 60, beyond the half-diagonal of
        // 48, so it is empty. A circle of radius 48 would cover it, at a distance of about 42.
        assertEquals(LOVE, pixel(sticker, 0, 0));
        // A diamond, not the circle that is the first sticker.
        assertEquals(0, pixel(sticker, 30, 30));

        // The colour control sits on the top-right corner.
        touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2 + 48, sticker.getHeight() / 2 - 48);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        tapItem(shadowOf(picker).getView(), 4);
        assertEquals(0xFFFF0000, pixel(sticker, 0, 0));
        assertEquals(0, pixel(sticker, 30, 30));
    }

    @Test
    public void stickerMovesTurnsTakesOnlyItsOwnTouchesAndIsDeleted() {
        Will_STech_ImageEditing editor = openEditor(0);
        Will_STech_StickerView sticker = pickLoveSticker(editor);
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        // A touch at (5, 5), away from the sticker, must not be consumed.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, 5, 5));

        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_MOVE, cx + 40, cy + 30);
        touch(sticker, MotionEvent.ACTION_UP, cx + 40, cy + 30);
        // After a drag by (40, 30) the centre sits there, and (-30, 0) is now 70 px left of it,
        // past the half-width of 48, so it is empty.
        assertEquals(LOVE, pixel(sticker, 40, 30));
        assertEquals(0, pixel(sticker, -30, 0));

        // The bottom-right control, dragged a quarter turn round and twice as far out, turns and
        // scales the sticker; its top-left corner, with the delete control, goes to 96,-96.
        int x = cx + 40, y = cy + 30;
        touch(sticker, MotionEvent.ACTION_DOWN, x + 48, y + 48);
        touch(sticker, MotionEvent.ACTION_MOVE, x - 96, y + 96);
        touch(sticker, MotionEvent.ACTION_UP, x - 96, y + 96);
        // Relative to the moved centre this reads (60, 0). That point is empty for the original
        // diamond, since 60 > 48, but inside the doubled one, whose half-diagonal is 96.
        assertEquals(LOVE, pixel(sticker, 40 + 60, 30));
        touch(sticker, MotionEvent.ACTION_DOWN, x + 96, y - 96);
        assertNull(sticker.getParent());
    }
}

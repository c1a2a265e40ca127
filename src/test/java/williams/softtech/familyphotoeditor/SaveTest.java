/*
 * Checks under Robolectric that saving from the editor writes an 800x480 PNG under the first free
 * Image-N name in the "Family Photo Editor" folder. It also checks that the shown picture is
 * shared through a content URI and deleted after a confirming dialog, and that the My Work grid
 * lists saved files and refreshes after a delete. Files are created in the emulated external
 * storage before any activity opens, and confirmDelete serves both delete paths.
 */
package williams.softtech.familyphotoeditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static williams.softtech.familyphotoeditor.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued main-looper work runs first, so a toast posted from the dialog's click handler
        // exists before its text is read.
        idleMainLooper();
        assertEquals("File is deleted!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPictureIsShownSharedAndDeleted() throws Exception {
        // Every name but Image-1234 is taken by an earlier save, which must stay as it is.
        File folder = new File(Environment.getExternalStorageDirectory(), "Family Photo Editor");
        // mkdirs is needed because createNewFile throws IOException when the folder is missing.
        folder.mkdirs();
        // Creates empty files for Image-0 to Image-9999 except Image-1234, so the only free name
        // is the one the save must take. A save that overwrote a taken name or stopped at a fixed
        // number would fail below.
        for (int n = 0; n < 10000; n++) {
            if (n != 1234) new File(folder, "Image-" + n + ".png").createNewFile();
        }
        Will_STech_ImageEditing editor = openEditor(0);
        editor.findViewById(R.id.ivSave).performClick();
        File saved = Will_STech_ImageEditing.resultingfile;
        assertEquals(new File(folder, "Image-1234.png"), saved);
        // Every file but the new one must still be empty, which shows no earlier save was written
        // over.
        for (File earlier : folder.listFiles()) {
            assertTrue(earlier.equals(saved) || earlier.length() == 0);
        }
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, png.getWidth());
        assertEquals(480, png.getHeight());

        Will_STech_Show_Image shown = next(editor, Will_STech_Show_Image.class);
        shown.share(null);
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("williams.softtech.familyphotoeditor.provider", stream.getAuthority());

        shown.delete(null);
        confirmDelete();
        assertFalse(saved.exists());
        next(shown, Will_STech_MainActivity.class);
    }

    @Test
    public void myWorkListsSavedPicturesAndReadsThemAgainAfterADelete() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Family Photo Editor");
        png(new File(folder, "Image-1.png"), Color.RED);
        png(new File(folder, "Image-2.png"), Color.BLUE);
        // File.list gives no guaranteed order, so the expected grid order comes from this same
        // listing. Grid item 0 must be listed[1], and once that file is deleted the single
        // remaining item is listed[0].
        String[] listed = folder.list();

        Will_STech_MainActivity main = openHome();
        main.findViewById(R.id.myWork).performClick();
        Will_STech_MyWork work = next(main, Will_STech_MyWork.class);
        GridView grid = work.findViewById(R.id.WorkImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(new File(folder, listed[1]).getPath(), grid.getAdapter().getItem(0));

        tapItem(grid, 0);
        assertEquals(new File(folder, listed[1]), Will_STech_MyWork.resFile);
        Will_STech_Show_MyWork shown = next(work, Will_STech_Show_MyWork.class);
        shown.delete(null);
        confirmDelete();
        assertFalse(new File(folder, listed[1]).exists());
        returnResult(work, shown);
        grid = work.findViewById(R.id.WorkImageGrid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(new File(folder, listed[0]).getPath(), grid.getAdapter().getItem(0));
    }
}

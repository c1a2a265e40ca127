/*
 * Holds shared static state (a bitmap, an image Uri, a color and a temp file name) and a helper
 * that scales a bitmap to fit a box while keeping its aspect ratio.
 */
package williams.softtech.familyphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class Will_STech_InfotechUtilsHelper {

    public static Bitmap bits;

    public static Uri selectedImageUri;

    public static int color;

    public static final String TEMP_FILE_NAME="temp.jpg";

    public static Bitmap ResizeBitmap(Bitmap bitmap, int width, int height) {
        int scaleWidth = width;
        int scaleHeight = height;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // The longer side is fitted first, and the other side is shrunk if it still overflows;
        // integer division truncates, so 300x200 into 100x50 gives newHeight 66, which is over 50,
        // so the width becomes 100*50/66=75 and the result is 75x50.
        if (originalWidth >= originalHeight) {
            int newHeight = (originalHeight * width) / originalWidth;
            if (newHeight > height) {
                scaleWidth = (width * height) / newHeight;
                scaleHeight = height;
            } else {
                scaleHeight = newHeight;
            }
        } else {
            int newWidth = (originalWidth * height) / originalHeight;
            if (newWidth > width) {
                scaleHeight = (height * width) / newWidth;
                scaleWidth = width;
            } else {
                scaleWidth = newWidth;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
    }

}

/*
 * A sticker built on the shared transform view, with the colour control switched on, that forwards
 * control touches and picks to an OperationListener. changeImageColor swaps the shown bitmap for a
 * tinted copy. Because the base class positions a bitmap only the first time, the sticker stays
 * where it is.
 */
package williams.softtech.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * An image sticker that can be moved, scaled, turned, deleted and tinted.
 */
public class Will_STech_StickerView extends Will_STech_TransformView {

    private OperationListener mListener;

    public Will_STech_StickerView(Context context) {
        super(context, true);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /** Shows the original bitmap tinted with the colour, keeping its alpha and position. */
    public void changeImageColor(Bitmap original, int color) {
        // A new bitmap is made on every call and the given one is left untouched, so the caller
        // can tint the same source again with another colour.
        Bitmap b = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // With SRC_IN, each pixel takes the colour scaled by that pixel's own alpha: opaque parts
        // become the solid colour and transparent parts stay clear.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(b).drawBitmap(original, 0, 0, paint);
        setImageBitmap(b);
    }

    @Override
    protected void onDeleteControl() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    @Override
    protected void onColorControl() {
        if (mListener != null) {
            mListener.onColorClick(this);
        }
    }

    @Override
    protected void onPicked() {
        if (mListener != null) {
            mListener.onTop(this);
            mListener.onEdit(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Will_STech_StickerView v);

        void onTop(Will_STech_StickerView v);

        void onColorClick(Will_STech_StickerView v);
    }
}

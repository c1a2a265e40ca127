/*
 * A text bubble built on the shared transform view, without the colour control. The bitmap given
 * through setImageBitmap sets the bubble's size and is drawn first. drawContent then draws mText
 * centred in bitmap coordinates, so the text moves, scales and turns with it. Control touches,
 * picks and taps go to the OperationListener; this is the only view here that turns a tap into
 * onClick.
 */
package williams.softtech.text.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import williams.softtech.sticker.Will_STech_TransformView;

/**
 * A text bubble: its text is drawn centred over a transparent bitmap that sets its size, and it
 * moves, scales, turns and deletes like a sticker. A tap reports a click.
 */
public class Will_STech_BubbleTextView extends Will_STech_TransformView {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty; setText(null) makes drawContent draw nothing.
     */
    private String mText = "";
    private OperationListener mListener;

    public Will_STech_BubbleTextView(Context context, int textColor, long id) {
        super(context, false);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /** Text size is half the bitmap height, made smaller if the text is wider than the bitmap. */
    @Override
    protected void drawContent(Canvas canvas) {
        if (mText == null) {
            return;
        }
        // drawContent is reached only from onDraw after its null check, so mBitmap is set here.
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Text width grows in proportion to text size, so scaling by w / tw makes the text about
        // as wide as the bitmap. Example: a 200x80 bitmap gives size 40; text 400 px wide at that
        // size is redrawn at 40 * 200 / 400 = 20.
        mTextPaint.setTextSize(h / 2);
        float tw = mTextPaint.measureText(mText);
        if (tw > w) {
            mTextPaint.setTextSize(h / 2 * w / tw);
        }
        // With CENTER alignment, x = w / 2 centres the text across, and the ascent-plus-descent
        // shift centres it down.
        canvas.drawText(mText, w / 2, h / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    @Override
    protected void onDeleteControl() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    @Override
    protected void onPicked() {
        if (mListener != null) {
            mListener.onTop(this);
            mListener.onEdit(this);
        }
    }

    @Override
    protected void onTap() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Will_STech_BubbleTextView v);

        void onClick(Will_STech_BubbleTextView v);

        void onTop(Will_STech_BubbleTextView v);
    }
}

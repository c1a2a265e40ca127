/*
 * Draws one bitmap through mMatrix and edits that matrix from touches. A drag on the bitmap
 * translates it. A drag that starts on the bottom-right control scales and turns it around the
 * bitmap's centre. Touches on the top-left control, or on the top-right one when enabled, call
 * subclass hooks. corners() maps the bitmap's corners and centre through the matrix; drawing and
 * hit testing both use it, so the controls always follow the bitmap. Subclasses must supply
 * onDeleteControl and onPicked, and may draw in bitmap space through drawContent or react to
 * onTap.
 */
package williams.softtech.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Draws a bitmap through a matrix and lets the user move, scale, turn and delete it. In edit mode
 * a border and round controls are drawn at the bitmap's corners.
 */
public abstract class Will_STech_TransformView extends View {

    /** Radius of the corner controls, in pixels. */
    public static final float CONTROL_RADIUS = 20f;

    protected Bitmap mBitmap;
    protected final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction; it decides whether the top-right colour control is drawn and
     * hit-tested.
     */
    private final boolean mColorControl;
    private final int mSlop;
    /**
     * Once mPlaced is true, place never touches the matrix again. mMoved latches when a body drag
     * exceeds the slop, which tells a tap apart from a drag.
     */
    private boolean mPlaced, mInEdit, mMoved;
    private int mMode; // 0 none, 1 move, 2 scale and turn
    /**
     * mLastX and mLastY are updated at the end of every event; mDownX and mDownY hold the down
     * point for the slop test.
     */
    private float mLastX, mLastY, mDownX, mDownY;

    protected Will_STech_TransformView(Context context, boolean colorControl) {
        super(context);
        mColorControl = colorControl;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text size equals the radius, so a one-letter label fits inside the 40 px circle.
        mPaint.setTextSize(CONTROL_RADIUS);
    }

    /** Shows the bitmap, keeping the current position once it has been placed. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        place();
        invalidate();
    }

    /** Shows or hides the border and the controls. */
    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the bitmap, unscaled, the first time both the bitmap and a size are known. */
    private void place() {
        // Both checks are needed because the bitmap may arrive before or after the view gets a
        // size. Example: a 100x50 bitmap in a 400x300 view is translated by (150, 125).
        if (!mPlaced && mBitmap != null && getWidth() > 0) {
            mMatrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f,
                    (getHeight() - mBitmap.getHeight()) / 2f);
            mPlaced = true;
        }
    }

    /** Corners of the transformed bitmap, clockwise from top-left, then its centre. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Indices 0 to 7 hold the corners as x,y pairs and indices 8 and 9 hold the centre. Hit
        // tests use 0 for top-left, 2 for top-right and 4 for bottom-right.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        canvas.save();
        // Concatenating the matrix lets drawContent work in untransformed bitmap coordinates;
        // restore drops it again before the border is drawn in view coordinates.
        canvas.concat(mMatrix);
        drawContent(canvas);
        canvas.restore();
        if (!mInEdit) {
            return;
        }
        float[] p = corners();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // The modulo 8 wraps the last edge from bottom-left back to top-left.
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // The delete control sits at the top-left, the scale-and-turn control at the bottom-right
        // and the colour control at the top-right, matching the indices onTouchEvent tests.
        drawControl(canvas, p[0], p[1], "X");
        drawControl(canvas, p[4], p[5], "S");
        if (mColorControl) {
            drawControl(canvas, p[2], p[3], "C");
        }
    }

    private void drawControl(Canvas canvas, float x, float y, String label) {
        mPaint.setColor(0xCC333333);
        canvas.drawCircle(x, y, CONTROL_RADIUS, mPaint);
        mPaint.setColor(Color.WHITE);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs are centred on y.
        canvas.drawText(label, x, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    /** Draws over the bitmap, in bitmap coordinates. */
    protected void drawContent(Canvas canvas) {
    }

    private static boolean hit(float[] p, int i, float x, float y) {
        // True when the touch is within CONTROL_RADIUS of the mapped point at index i, in view
        // coordinates.
        return Math.hypot(x - p[i], y - p[i + 1]) <= CONTROL_RADIUS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checks run in order: delete, colour, scale, then the bitmap body. A hit on
                // delete or colour returns with the mode still 0, so the moves that follow change
                // nothing.
                mMode = 0;
                if (mBitmap == null) {
                    // Returning false on a down means this view gets no further events from that
                    // gesture.
                    return false;
                }
                float[] p = corners();
                if (mInEdit && hit(p, 0, x, y)) {
                    onDeleteControl();
                    return true;
                }
                if (mInEdit && mColorControl && hit(p, 2, x, y)) {
                    onColorControl();
                    return true;
                }
                // The controls respond only in edit mode, so hidden controls cannot be used.
                if (mInEdit && hit(p, 4, x, y)) {
                    mMode = 2;
                } else {
                    Matrix inverse = new Matrix();
                    // Mapping the touch back through the inverse matrix lets an axis-aligned
                    // bounds test work however the bitmap is scaled or turned.
                    mMatrix.invert(inverse);
                    float[] q = {x, y};
                    inverse.mapPoints(q);
                    // A touch outside the bitmap is refused, so the gesture can go to whatever
                    // lies beneath it. The edges count as inside.
                    if (q[0] < 0 || q[1] < 0 || q[0] > mBitmap.getWidth() || q[1] > mBitmap.getHeight()) {
                        return false;
                    }
                    mMode = 1;
                    mMoved = false;
                    mDownX = x;
                    mDownY = y;
                    // Called on every down inside the bitmap, before any movement. A drag on the
                    // scale control does not call it.
                    onPicked();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == 1) {
                    // Translates by the change since the previous event; mLastX was set at the end
                    // of the down event, so the first move is measured from the down point.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    // The |= keeps mMoved true once the slop has been passed, even if the finger
                    // comes back.
                    mMoved |= Math.hypot(x - mDownX, y - mDownY) > mSlop;
                } else if (mMode == 2) {
                    float[] c = corners();
                    float cx = c[8], cy = c[9];
                    // d is the previous touch's distance from the centre; when it is 0 the step is
                    // skipped to avoid dividing by zero.
                    double d = Math.hypot(mLastX - cx, mLastY - cy);
                    if (d > 0) {
                        // Example: the previous touch was 50 px right of the centre and the new
                        // one is 100 px below it, giving s = 2 and a = 90 degrees.
                        float s = (float) (Math.hypot(x - cx, y - cy) / d);
                        float a = (float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(mLastY - cy, mLastX - cx));
                        // Both transforms pivot on the same centre, so the centre stays where it
                        // is.
                        mMatrix.postScale(s, s, cx, cy);
                        mMatrix.postRotate(a, cx, cy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a down on the bitmap whose distance from the down point never passed
                // the slop.
                if (mMode == 1 && !mMoved) {
                    onTap();
                }
                mMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = 0;
                break;
        }
        // Recorded for every event, including up and cancel; the next down sets them again anyway.
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** Called when the delete control is touched. */
    protected abstract void onDeleteControl();

    /** Called when the colour control is touched. */
    protected void onColorControl() {
    }

    /** Called when a touch goes down on the bitmap. */
    protected abstract void onPicked();

    /** Called when the bitmap is tapped without moving. */
    protected void onTap() {
    }
}

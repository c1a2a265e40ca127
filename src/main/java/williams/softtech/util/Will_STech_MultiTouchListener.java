/*
 * A touch listener that moves a view through its translation with one finger and changes its scale
 * and rotation with two. Between events it keeps only the last raw position or the last pointer
 * vector. Any pointer going down or up sets mReset, so the next move only records a fresh
 * reference instead of applying a jump. It always consumes the touch.
 */
package williams.softtech.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale and turn it.
 */
public class Will_STech_MultiTouchListener implements View.OnTouchListener {
    /**
     * The raw values are screen coordinates, which stay steady while the view itself moves. mVecX
     * and mVecY hold the last two-finger vector in screen orientation.
     */
    private float mRawX, mRawY, mVecX, mVecY;
    private boolean mReset;

    public Will_STech_MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down does not clear mVecX and mVecY, but mReset from the pointer-down stops a
                // stale vector from being used.
                mRawX = e.getRawX();
                mRawY = e.getRawY();
                mReset = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The reference is taken again at the next move, whatever fingers are then down.
                mReset = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() == 1) {
                    float rx = e.getRawX(), ry = e.getRawY();
                    if (!mReset) {
                        // Example: raw x going from 105 to 135 adds 30 to translationX.
                        v.setTranslationX(v.getTranslationX() + rx - mRawX);
                        v.setTranslationY(v.getTranslationY() + ry - mRawY);
                    }
                    mRawX = rx;
                    mRawY = ry;
                } else {
                    // Pointer vector in view coordinates, scaled and rotated into screen orientation.
                    float lx = (e.getX(1) - e.getX(0)) * v.getScaleX();
                    float ly = (e.getY(1) - e.getY(0)) * v.getScaleY();
                    double a = Math.toRadians(v.getRotation());
                    float vx = (float) (lx * Math.cos(a) - ly * Math.sin(a));
                    float vy = (float) (lx * Math.sin(a) + ly * Math.cos(a));
                    // prev is 0 before any vector has been stored or when the two fingers met; the
                    // ratio is then skipped to avoid dividing by zero.
                    double prev = Math.hypot(mVecX, mVecY);
                    if (!mReset && prev > 0) {
                        // Example: the vector grows from 20 to 40 px, which doubles the scale; its
                        // angle moving from 0 to 90 degrees adds 90 to the rotation. Only pointers
                        // 0 and 1 are used, and any further fingers are ignored.
                        float ratio = (float) (Math.hypot(vx, vy) / prev);
                        v.setScaleX(v.getScaleX() * ratio);
                        v.setScaleY(v.getScaleY() * ratio);
                        v.setRotation(v.getRotation() + (float) Math.toDegrees(
                                Math.atan2(vy, vx) - Math.atan2(mVecY, mVecX)));
                    }
                    mVecX = vx;
                    mVecY = vy;
                }
                // Cleared after every move, so the first move after a finger change only takes the
                // new reference.
                mReset = false;
                break;
        }
        return true;
    }
}

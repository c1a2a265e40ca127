/*
 * Lays out every adapter item in one horizontal row and scrolls the row by moving this view's own
 * scroll offset as a finger drags. setAdapter and the data set observer both go through reset,
 * which marks the row dirty and asks for a layout. onLayout then throws away all children,
 * rebuilds them from the adapter and records the total content width. dispatchTouchEvent takes
 * every touch: it scrolls within the range clamp allows, and on a tap it finds the child under the
 * finger in content coordinates and reports it through performItemClick.
 */
package williams.softtech.hscroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all of its adapter's views side by side in one row that scrolls with a finger drag. Every
 * item view is created at layout; nothing is recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set by reset and cleared in onLayout; it forces a rebuild even when the view's bounds did
     * not change.
     */
    private boolean mDirty;
    /**
     * Sum of the children's measured widths, which is the upper end of the scroll range.
     */
    private int mContentWidth;
    private float mDownX, mLastX;
    /**
     * Becomes true once a drag passes the slop and stays true until the next down, so a drag that
     * comes back near its start still scrolls and never clicks.
     */
    private boolean mMoved;
    private final int mSlop;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void reset() {
        mDirty = true;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that its changes no longer rebuild this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Rebuilds the row when the adapter or the size changed: each child gets this view's height
     * and its own natural width, placed left to right.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without this guard every layout pass would recreate every child view from the adapter.
        if (!mDirty && !changed) {
            return;
        }
        mDirty = false;
        // The "InLayout" variants are used because this runs inside layout, where a plain
        // removeAllViews or addView would request yet another layout.
        removeAllViewsInLayout();
        int h = b - t;
        int x = 0;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // No view is ever passed back for reuse, so the adapter always builds a new one.
            View child = mAdapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            // An UNSPECIFIED width lets the child take its natural width, while its height is
            // forced to exactly the row's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), h);
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
        // The scroll is clamped again because the content or the view may now be narrower.
        // Example: scrolled to 400, with content now 500 wide in a view 300 wide, it moves back to
        // 200.
        scrollTo(clamp(getScrollX()), 0);
        invalidate();
    }

    private int clamp(int sx) {
        // Keeps the scroll between 0 and contentWidth minus viewWidth. Example: content 500, width
        // 300, sx 250 gives min(250, 200) = 200. When the content is narrower than the view, the
        // upper bound is negative and max makes the result 0.
        return Math.max(0, Math.min(sx, mContentWidth - getWidth()));
    }

    /**
     * Takes every touch itself: a drag past the touch slop scrolls the row, a tap clicks the row
     * under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the last move.
                if (Math.abs(x - mDownX) > mSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    // The row scrolls opposite to the finger: a finger moving 10 px left scrolls
                    // 10 px right. mLastX still holds the down point at the first scrolling move,
                    // so that move covers the whole distance, slop included.
                    scrollTo(clamp(getScrollX() + Math.round(mLastX - x)), 0);
                    mLastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // Adding the scroll offset turns the touch into content coordinates, where the
                    // children sit from 0. Children were added in adapter order, so the child
                    // index i is also the adapter position.
                    int cx = (int) x + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (cx >= child.getLeft() && cx < child.getRight()) {
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true for every event keeps the gesture here and never passes touches on to the
        // item views.
        return true;
    }
}

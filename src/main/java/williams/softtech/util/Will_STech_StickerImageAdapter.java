/*
 * A BaseAdapter over the caller's own bitmap list, which count, item and view all read directly.
 * Each cell is an ImageView 200 px high that shows its whole bitmap.
 */
package williams.softtech.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter for sticker bitmaps, one per cell.
 */
public class Will_STech_StickerImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Bitmap> mBitmaps;

    public Will_STech_StickerImageAdapter(Context c, ArrayList<Bitmap> bitmaps) {
        mContext = c;
        mBitmaps = bitmaps;
    }

    public int getCount() {
        return mBitmaps.size();
    }

    public Object getItem(int position) {
        return mBitmaps.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it identifies an item only while the list keeps its
        // order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes recycled cells are ImageViews made by this adapter.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
            // FIT_CENTER shows the whole bitmap, letterboxed inside the 200 px cell.
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        iv.setImageBitmap(mBitmaps.get(position));
        return iv;
    }
}

/*
 * A BaseAdapter over the caller's own list of absolute file paths, read directly on each call.
 * Each cell is an ImageView 300 px high that Glide fills from the file, cropped to fill the cell.
 */
package williams.softtech.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for saved images. Each cell loads the file at that absolute path.
 */
public class WorkAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mPaths;

    public WorkAdapter(Context c, ArrayList<String> paths) {
        mContext = c;
        mPaths = paths;
    }

    public int getCount() {
        return mPaths.size();
    }

    public Object getItem(int position) {
        return mPaths.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it identifies an item only while the list keeps its
        // order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide loads in the background. Starting a load into a recycled ImageView replaces that
        // view's earlier request, so an old image does not land in a reused cell.
        Glide.with(mContext).load(new File(mPaths.get(position))).into(iv);
        return iv;
    }
}

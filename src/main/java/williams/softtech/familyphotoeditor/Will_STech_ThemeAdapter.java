/*
 * Feeds a grid with thumbnail images read from APK assets by Glide, one cell per path in the list.
 * Cells are sized from half the screen width and drawn with rounded corners. getItem returns null
 * and getItemId returns 0, so callers work only with positions.
 */
package williams.softtech.familyphotoeditor;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import williams.softtech.util.Will_STech_RoundedCornersTransformation;

/**
 * Image Adapter Class
 */
public class Will_STech_ThemeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> asset_path;
    public static int item_pos;
    public static String scale_direction = null;
    AssetManager assetManager;
    int width;

    public Will_STech_ThemeAdapter(Context c, ArrayList<String> asset_path) {
        mContext = c;
        this.asset_path = asset_path;
        // Half the screen width; 1080 px becomes 540, and getView then makes each cell 525 x 285.
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        width = width / 2;
    }

    public int getCount() {
        return asset_path.size();
    }

    public Object getItem(int position) {
        // Returns no item, so an item click listener must go by position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new view on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.will_stech_thme_row_image, null);

        // Width minus 15 by half-width plus 15; with width 540 that is 525 wide and 285 tall.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width - 15, width / 2 + 15 );
        view.setLayoutParams(layoutParams);

        ImageView imageView = view.findViewById(R.id.shimmerGridImage);


        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/" + asset_path.get(position)))
                .bitmapTransform(new Will_STech_RoundedCornersTransformation(mContext, 6, 2))
                .crossFade()
                .into(imageView);


        return view;
    }

}

/*
 * A Glide transformation that rounds a thumbnail's corners with the given radius and margin; the
 * Context is used only to fetch Glide's bitmap pool for the parent class.
 */
package williams.softtech.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rounds a thumbnail's corners with the given radius and margin, using Glide's bitmap pool.
 */
public class Will_STech_RoundedCornersTransformation extends RoundedCornersTransformation {

    public Will_STech_RoundedCornersTransformation(Context context, int radius, int margin) {
        super(Glide.get(context).getBitmapPool(), radius, margin);
    }
}

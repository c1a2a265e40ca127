// Stand-in for the ad network's banner: an empty view of the banner's height. No ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int height;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        height = (int) (size.height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Does nothing here, so no ad loads, while the library's loadAd requests a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}

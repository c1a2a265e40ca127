/*
 * Fills a list with one row per font file name, each row showing the name drawn in the font it
 * names, which is loaded from the app's assets under fonts/.
 */
package williams.softtech.familyphotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Will_STech_FontAdapter extends BaseAdapter {
    String[] font;
    private Context mContext;

    public Will_STech_FontAdapter(String[] font, Context c) {
        this.font = font;
        this.mContext = c;
    }

    public int getCount() {
        return this.font.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call without reusing convertView, and loads the typeface from
     * assets again each time.
     */
    public View getView(int p, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = vi.inflate(R.layout.will_stech_text_row, null);
        TextView text = (TextView) row.findViewById(R.id.ctext);
        text.setText(this.font[p]);
        // Each entry must be a file name inside the fonts asset folder, so an entry A.ttf loads
        // fonts/A.ttf.
        text.setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), "fonts/" + this.font[p]));
        return row;
    }
}

/*
 * Returns a 5-column GridView whose adapter holds a fixed list of colours; each cell is a plain
 * view 60 px high filled with its colour. Callers get the chosen colour from the adapter item at
 * the clicked position.
 */
package williams.softtech.text.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * Builds a grid of colour cells; each item of its adapter is the Integer colour.
 */
public class Will_STech_ColoPicker {

    /**
     * Twenty entries fill 4 rows of 5. They are boxed Integers so that ArrayAdapter<Integer> can
     * hold them, and getItem unboxes back to an int for setBackgroundColor.
     */
    private static final Integer[] COLORS = {
            0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFFC0C0C0, 0xFFFF0000,
            0xFF800000, 0xFFFF8000, 0xFFFFFF00, 0xFF808000, 0xFF00FF00,
            0xFF008000, 0xFF00FFFF, 0xFF008080, 0xFF0000FF, 0xFF000080,
            0xFFFF00FF, 0xFF800080, 0xFFFF80C0, 0xFF804000, 0xFF8080FF};

    public static View getColorPicker(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(5);
        grid.setHorizontalSpacing(4);
        grid.setVerticalSpacing(4);
        // Resource id 0 is never inflated, because getView is overridden and never calls super.
        grid.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = convertView;
                if (cell == null) {
                    cell = new View(getContext());
                    // Layout params are set only on new cells; recycled cells keep the ones they
                    // already have.
                    cell.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, 60));
                }
                // The colour is set on every call, recycled cells included, so a reused cell never
                // shows another position's colour.
                cell.setBackgroundColor(getItem(position));
                return cell;
            }
        });
        return grid;
    }
}

/*
 * Shows a grid of sticker bitmaps decoded from one asset folder and returns the tapped cell's
 * index to the caller. The static assetFolder chooses the folder. Each category handler switches
 * it, starts a new list and rebuilds the grid. Because assetFolder is static and onCreate does not
 * reset it, a new instance opens on the last chosen category. A tap returns the index in the
 * "position" extra with result code STICKER and finishes.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import williams.softtech.util.Will_STech_StickerImageAdapter;

public class Will_STech_StickerList extends Activity {

    /**
     * Filled in directory-listing order, so a grid index is also an index into this list.
     */
    public ArrayList<Bitmap> stickerBitmaps = new ArrayList<>();
    /**
     * Static, so it is set to "emoji" only once, when the class loads.
     */
    public static String assetFolder = "emoji";

    Will_STech_StickerImageAdapter adp;
    public static Bitmap sticker;
    public static int index;

    ImageView backStickerList;
    GridView gridView;
    public static Integer[] imageIDs;


    /**
     * Result code returned with the chosen index; its value is 10.
     */
    int STICKER = 10;

    String[] stickerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_sticker_list);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backStickerList = findViewById(R.id.backStickerList);
        gridView = findViewById(R.id.stickerGridView);
        populateGrid();

        backStickerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index goes back, and it refers to the listing order of the current
                // assetFolder.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("position", i);
                setResult(STICKER, resultIntent);
                finish();
            }
        });
    }

    public void populateGrid() {
        AssetManager assetManager = getResources().getAssets();
        try {
            // If listing fails, stickerData keeps its earlier value. On the first call that is
            // null, so the loop throws and the grid gets no stickers.
            stickerData = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Every file is decoded in full. An exception stops the loop silently and keeps the
            // bitmaps already added.
            for (String p: stickerData) {
                InputStream inputStream = assetManager.open(assetFolder + "/" + p);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                stickerBitmaps.add(bitmap);
            }
        } catch (Exception e) {
        }
        try {
            if (stickerBitmaps != null) {
                adp = new Will_STech_StickerImageAdapter(this, stickerBitmaps);
                gridView.setAdapter(adp);
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Every category handler takes the same three steps. The new list is needed because
     * populateGrid appends to stickerBitmaps.
     */
    public void emoji(View view) {
        assetFolder = "emoji";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    public void love(View view) {
        assetFolder = "love";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    public void tatto(View view) {
        assetFolder = "tatto";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    public void bday(View view) {
        assetFolder = "bday";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    public void tea(View view) {
        assetFolder = "tea";
        stickerBitmaps = new ArrayList<>();
        populateGrid();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

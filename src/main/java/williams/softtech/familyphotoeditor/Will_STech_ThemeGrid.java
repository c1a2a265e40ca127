/*
 * Lists the theme and thumb asset folders into path lists and shows the thumbnails in a grid.
 * Tapping a cell stores its index in the static position field and in the "MyPref" preferences. It
 * then opens Will_STech_ImageEditing. theme, themePaths and position are public static, so other
 * classes can read them after this screen has filled them. onCreate clears them before
 * populateGrid rebuilds them.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class Will_STech_ThemeGrid extends Activity {
    /**
     * Asset folder names listed by populateGrid, one for full themes and one for the grid
     * thumbnails.
     */
    public static String themeFolder = "theme";
    public static String thumbFolder = "thumb";

    /**
     * Raw file names from the theme folder; themePaths holds the same names with the folder
     * prefix.
     */
    public static String[] theme;
    public static int position;
    String[] themeThumb;

    public static ArrayList<String> themePaths;
    ArrayList<String> themeThumbPaths;


    public static Bitmap imageEffect;
    Will_STech_ThemeAdapter adp;



    GridView gridView;

    public static Bitmap bitmap;


    public static Uri outPutfileUri;

    ImageView btnEBack;
    SharedPreferences.Editor edit;
    SharedPreferences mypref;
    private AdView adView;

    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_theme_grid);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btnEBack = (ImageView) findViewById(R.id.btnEBack);
        initBannerAd();
        // Clears state left by an earlier instance, since the static fields outlive the activity.
        theme = null;
        themeThumb = null;
        themePaths = null;
        themeThumbPaths = null;
        adp = null;
        populateGrid();

        // gridView is assigned inside populateGrid, so this listener can only be set after that
        // call.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int datapos, long id) {
                position = datapos;
                // Tapping the first cell gives datapos 0, frame_pos 0 and frame "frame1".
                String frameName = "frame" + Integer.toString(position + 1);
                mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
                edit = mypref.edit();
                edit.putInt("frame_pos", position);
                edit.putString("frame", frameName);

                // commit writes synchronously, so the values are stored before the editing
                // activity starts.
                edit.commit();
                // This activity stays on the back stack under the editor.
                startActivity(new Intent(Will_STech_ThemeGrid.this, Will_STech_ImageEditing.class));


            }
        });


        btnEBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }


    public void populateGrid() {

        // Found here, not in onCreate, so this must run after setContentView.
        gridView = (GridView) findViewById(R.id.shimmerGridView);

        themePaths = new ArrayList<>();
        themeThumbPaths = new ArrayList<>();


        try {
            // If listing fails, theme stays null. The loop then throws, the exception is caught
            // silently, and themePaths stays empty.
            theme = getApplicationContext().getAssets().list(themeFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String p : theme) {
                themePaths.add(themeFolder + "/" + p);
            }
        } catch (Exception e) {

        }

        try {
            // The grid shows the thumb listing while themePaths holds the theme listing. A tapped
            // index counts positions in the thumb listing.
            themeThumb = getApplicationContext().getAssets().list(thumbFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A null themeThumb makes this loop throw; the exception is swallowed and the grid
            // shows no cells.
            for (String p : themeThumb) {
                themeThumbPaths.add(thumbFolder + "/" + p);
            }
        } catch (Exception e) {

        }
        try {
            if (themeThumbPaths != null) {
                adp = new Will_STech_ThemeAdapter(Will_STech_ThemeGrid.this, themeThumbPaths);
                gridView.setAdapter(adp);
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }


    }


}

/*
 * Saved-work screen. It lists every entry of a folder named after the app at the root of external
 * storage, reverses that listing and shows it in a grid. A tap stores the chosen file in static
 * resFile and opens the viewer for a result. When the viewer returns code SAVE, the folder is read
 * again and a new adapter is bound.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import williams.softtech.util.WorkAdapter;

public class Will_STech_MyWork extends Activity {

    ImageView myWorkBack, btnMyBack;
    /**
     * Set to the tapped file just before the viewer opens.
     */
    public static File resFile;
    GridView imagegrid;
    /**
     * Static and replaced on each rebuild; grid positions index into the current list.
     */
    public static ArrayList<String> paths = new ArrayList<String>();
    public static WorkAdapter myAdapter;
    String path;
    /**
     * Used both as the request code and as the result code that triggers a rebuild.
     */
    int SAVE=10;


    private AdView adView;



    private void initBannerAd() {


        String strbanner = getResources().getString(R.string.banner);
        adView = new AdView(this, strbanner, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_my_work);
        // Must run in onCreate because onDestroy calls adView.destroy().
        initBannerAd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btnMyBack = (ImageView) findViewById(R.id.wBack);
        // Assigns imagegrid, so it has to come before the click listener is set on it.
        populateGrid();

        imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes the reversed list, so position 0 is the last entry listFiles
                // returned.
                resFile = new File(paths.get(position));

                Intent i = new Intent(Will_STech_MyWork.this, Will_STech_Show_MyWork.class);
                startActivityForResult(i, SAVE);


            }
        });

        btnMyBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * getFromSdcard() must run before the reverse because it replaces paths with a new list. A new
     * adapter is then bound to that list.
     */
    public void populateGrid() {
        getFromSdcard();
        Collections.reverse(paths);
        imagegrid = (GridView) findViewById(R.id.WorkImageGrid);
        myAdapter = new WorkAdapter(this, paths);
        imagegrid.setAdapter(myAdapter);
    }

    public void getFromSdcard()
    {
        String folder=getResources().getString(R.string.app_name);

        // The folder resolves to the external storage root joined with the app_name string.
        File file = new File(Environment.getExternalStorageDirectory(),folder );

        paths=new ArrayList<String>();


        // A missing folder, a plain file with that name, or a folder that cannot be listed leaves
        // the list empty.
        if (file.isDirectory())
        {
            File[] listFile = file.listFiles();
            for (int i = 0; listFile != null && i < listFile.length; i++)
            {
                paths.add(listFile[i].getAbsolutePath());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must equal 10; any other result leaves the grid as it is.
        if(requestCode==SAVE && resultCode==SAVE) {
            // Notifies the old adapter, then populateGrid swaps in a fresh list and a new adapter.
            myAdapter.notifyDataSetChanged();
            populateGrid();


        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();



    }

}

/*
 * Theme picker. It lists the thumb asset folder into a grid. On a tap it saves the zero-based
 * position and a one-based frame name to the MyPref preferences, returns result code 12 with the
 * position and finishes. It also builds full-size paths from the theme asset folder into a static
 * list, and static fields keep the last position and the theme lists for other code.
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

public class Will_STech_PickThemeGrid extends Activity{
	ImageView btnEBack;
	/**
	 * Zero-based index of the last tapped cell.
	 */
	public static  int position;
	Will_STech_ThemeAdapter adp;
	GridView gridView;
	public static Uri outPutfileUri;
	public static Bitmap bitmap, imageEffect;
	public static ArrayList<String> themePaths;
	ArrayList<String> themeThumbPaths;
	/**
	 * Folder names relative to the assets root; paths are built as folder/name.
	 */
	public static String thumbFolder = "thumb";
	public static String themeFolder = "theme";
	public static String[] theme;
	String[] themeThumb;
	SharedPreferences  mypref;
	SharedPreferences.Editor edit;
	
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
		setContentView(R.layout.will_stech_theme_grid);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btnEBack = (ImageView)findViewById(R.id.btnEBack);

		initBannerAd();


		// The static theme array is cleared so that a failed listing in populateGrid leaves it
		// null instead of keeping an earlier screen's array.
		theme=null;
		themeThumb=null;
		themePaths=null;
		themeThumbPaths=null;
		adp=null;

		// Assigns gridView, so it must run before the click listener is set.
		populateGrid();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int p, long id) {
				position = p;
				
				// One-based, so a tap on position 0 stores frame1.
				String frameName =  "frame" + Integer.toString(position+1);

				mypref = getSharedPreferences("MyPref", MODE_PRIVATE);
				edit = mypref.edit();
				edit.putInt("frame_pos", position);
				edit.putString("frame", frameName);
				// commit writes synchronously, so the values are stored before the screen
				// finishes.
				edit.commit();
				
				
				Intent i = new Intent();
				i.putExtra("position", p);
				// Result code 12 with the position extra is what the caller receives.
				setResult(12, i);
				finish();	
				
			}
		});
		
		btnEBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the normal back path, which finishes without setting a result.
				onBackPressed();

			}
		});

	}
	@Override
	public void onBackPressed() {
		 
	     super.onBackPressed();
	     
	 }
	
	public void populateGrid(){
		gridView = (GridView) findViewById(R.id.shimmerGridView);
	
		/*******  set images in adapter list from asset folder ****/
		themePaths = new ArrayList<String>();
		themeThumbPaths=new ArrayList<String>();
		
		try {
			// list() returns bare names, so the folder prefix is added below.
			theme = getApplicationContext().getAssets().list(themeFolder); //for back ground images
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the listing failed, theme is null and the loop's exception is swallowed. themePaths
		// is then left empty.
		try {
			for (String name : theme) {
				themePaths.add(themeFolder + "/" + name);
				
			}
		} catch (Exception e) {
			
		}

		try {
			themeThumb = getApplicationContext().getAssets().list(thumbFolder); //for thumbnail images
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			for (String name : themeThumb) {
				themeThumbPaths.add(thumbFolder + "/" + name);
				
			}
		} catch (Exception e) {
			
		}

		try {
			if (themeThumbPaths != null) { 
				
				// The grid shows thumbnails, so a tap position indexes themeThumbPaths.
				adp = new Will_STech_ThemeAdapter(this, themeThumbPaths);
				gridView.setAdapter(adp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

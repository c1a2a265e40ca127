/*
 * Viewer for the image file taken from Will_STech_ImageEditing.resultingfile, shown in a square
 * frame as wide as the screen. Delete, share and back each show the interstitial loaded in
 * onCreate when it is ready and run their action after it closes; otherwise the action runs at
 * once. Delete asks for confirmation through a dialog built once in onCreate, and leaving returns
 * to the main screen.
 */
package williams.softtech.familyphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Will_STech_Show_Image extends Activity {

	/**
	 * Copied from the editing screen's static field in onCreate and used by delete and share.
	 */
	File resultingfile;
	ImageView btnEBack, imageFinal;
	String path;
	/**
	 * Built once in onCreate and shown only by delete().
	 */
	AlertDialog.Builder builder;
LinearLayout frame;


	InterstitialAd interstitialAd;

	private AdView adView;



	private void initBannerAd() {


		String strbanner = getResources().getString(R.string.banner);
		adView = new AdView(this, strbanner, AdSize.BANNER_HEIGHT_90);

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
		setContentView(R.layout.will_stech_activity_showimage);
		// Must run before any button works, since delete, share and onBackPressed call isLoaded
		// without a null check.
		loadInterstitial();
		initBannerAd();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		imageFinal = (ImageView) findViewById(R.id.imageFinal);
		frame = (LinearLayout) findViewById(R.id.sFrame);
		btnEBack = (ImageView) findViewById(R.id.pBack);
		resultingfile = Will_STech_ImageEditing.resultingfile;

		// Glide loads the file off the main thread and sets it on the view when ready.
		Glide.with(this).load(resultingfile).into(imageFinal);



		// find the dimension of the device to use it for setting play area size
		int fwidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

		// set play area size here
		ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
		// A screen 1080 pixels wide gives a 1080 by 1080 frame.
		layoutParams.height = fwidth;
		layoutParams.width = fwidth;
		frame.setLayoutParams(layoutParams);

		btnEBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMain();

			}
		});

		builder=new AlertDialog.Builder(this);
		builder.setTitle("Confirm Delete....");
		builder.setMessage("Are you sure, You want to delete this File?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The toast shows only when delete() succeeds; the return to the main screen happens
				// either way.
				if (resultingfile.delete())
					Toast.makeText(Will_STech_Show_Image.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
				gotoMain();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

	}

	public void delete(View view)
	{
		if(interstitialAd.isLoaded())
		{
			// Replaced on each call, so the action tied to the latest tap runs when the ad closes.
			interstitialAd.setAdListener(new AdListener()
			{
				public void onAdClosed() {
					builder.show();
				}
			});

			interstitialAd.show();

		}
		else {
			builder.show();
		}

	}

	public void share(View v)
	{
		if(interstitialAd.isLoaded())
		{
			interstitialAd.setAdListener(new AdListener()
			{
				public void onAdClosed() {

					path = resultingfile.toString();
					File fileWithinMyDir = new File(path);


					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");


					// The authority is the package name plus .provider, which must match a
					// FileProvider declared for this app or getUriForFile throws.
					share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_STech_Show_Image.this, getPackageName() + ".provider", fileWithinMyDir));

					// A chooser lets the user pick the app that receives the image/jpeg stream.
					startActivity(Intent.createChooser(share, "Share image using"));
				}
			});

			interstitialAd.show();

		}
		else {

			// Same share steps as in the ad listener, run at once when no ad is ready.
			path = resultingfile.toString();
			File fileWithinMyDir = new File(path);


			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");


			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_STech_Show_Image.this, getPackageName() + ".provider", fileWithinMyDir));

			startActivity(Intent.createChooser(share, "Share image using"));
		}




	}

	@Override
	public void onBackPressed() {

		// The default back handling finishes this screen first; the main screen is then started
		// directly or after the ad closes.
		super.onBackPressed();
		if(interstitialAd.isLoaded())
		{
			interstitialAd.setAdListener(new AdListener()
			{
				public void onAdClosed() {
					gotoMain();
				}
			});

			interstitialAd.show();

		}
		else {
			gotoMain();
		}


	}

	public void gotoMain()
	{
		Intent intent = new Intent(
				getApplicationContext(), Will_STech_MainActivity.class);
		// Clears the activities above the main screen
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}


	private void loadInterstitial() {

		// Create an ad.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

		// The request comes from ConsentSDK, as on the main screen.
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));



	}
}

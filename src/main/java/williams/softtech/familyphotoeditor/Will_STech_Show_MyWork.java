/*
 * Shows one saved image full screen in a square frame as wide as the screen, and lets the user
 * delete or share it. The file comes from the static Will_STech_MyWork.resFile. onCreate preloads
 * an interstitial ad, adds a banner ad and builds the delete confirmation dialog. The delete and
 * share handlers first show the interstitial if it has loaded and run their action when it closes;
 * otherwise they run it at once. A confirmed delete returns result code SAVE to the launching
 * activity and finishes.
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

public class Will_STech_Show_MyWork extends Activity {

    LinearLayout frame;
    ImageView  imageFinal;
    ImageView btnBack;
    File resultingfile;
    String path;
    // For alert purpose
    AlertDialog.Builder builder;
    /**
     * Result code for a confirmed delete; its value is 10.
     */
    int SAVE = 10;
    private AdView adView;

    /**
     * Needs setContentView to have run, since it looks up banner_container; the banner is 90dp
     * high.
     */
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is set by initBannerAd in onCreate, so this assumes onCreate got that far.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Created and loaded by loadInterstitial in onCreate; delete, share and onBackPressed all read
     * it.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_showmywork);

        loadInterstitial();
        initBannerAd();




        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageFinal = findViewById(R.id.imageFinal);
        frame = findViewById(R.id.sFrame);
        btnBack = findViewById(R.id.pBack);
        // Read from a static field of another class, so it must be set before this activity
        // starts.
        resultingfile = Will_STech_MyWork.resFile;
        Glide.with(this).load(resultingfile).into(imageFinal);

        // The same pixel count is used for both sides, so the frame is square; a 1080 px wide
        // screen gives a 1080 x 1080 frame.
        int widthforall = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        layoutParams.height = widthforall;
        layoutParams.width = widthforall;
        frame.setLayoutParams(layoutParams);




        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        // Built once here and shown by delete; Yes deletes the file, No only dismisses the dialog.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete....");
        builder.setMessage("Are you sure, You want to delete this File?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The toast shows only when delete returns true; the result is set and the
                // activity finishes whether or not the file was removed.
                if (resultingfile.delete())
                    Toast.makeText(Will_STech_Show_MyWork.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
                Intent resultIntent = new Intent();
                setResult(SAVE, resultIntent);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

    }



    /**
     * setAdListener replaces any listener set earlier, so the dialog opens only after the ad
     * closes; with no loaded ad it opens at once.
     */
    public void delete(View view) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    builder.show();
                }
            });
            interstitialAd.show();
        } else {
            builder.show();
        }

    }

    /**
     * Gated like delete. The file is sent as a FileProvider content URI with authority package
     * name plus ".provider", with MIME type image/jpeg, through a system chooser.
     */
    public void share(View view) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    path = resultingfile.toString();
                    File imageFileToShare = new File(path);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_STech_Show_MyWork.this, getPackageName() + ".provider", imageFileToShare));
                    startActivity(Intent.createChooser(intent, "Share image using"));
                }
            });
            interstitialAd.show();
        } else {
            path = resultingfile.toString();
            File imageFileToShare = new File(path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Will_STech_Show_MyWork.this, getPackageName() + ".provider", imageFileToShare));
            startActivity(Intent.createChooser(intent, "Share image using"));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the activity; the ad is then shown with an
        // empty close listener, which replaces one set by delete or share.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }
            });
            interstitialAd.show();
        }
    }


    /**
     * Loading is asynchronous, so isLoaded can still be false when delete or share runs, and they
     * then act without an ad.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}

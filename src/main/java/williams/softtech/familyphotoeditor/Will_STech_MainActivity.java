/*
 * Home screen. When created, it keeps the screen on and fullscreen and asks for ad consent only if
 * none was stored, the device is online and the SDK places the user in the EEA. After that,
 * goToMain loads an interstitial and asks for storage permissions. A rectangle banner is added in
 * every case. The two buttons open the theme grid or the saved-work screen, showing the
 * interstitial first when it has loaded. Two static methods share one matrix with other screens,
 * stored only under index 0.
 */
package williams.softtech.familyphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Will_STech_MainActivity  extends Activity {

    /**
     * Built in initConsentSDK, which onCreate calls before checkConsent uses this field.
     */
    private ConsentSDK consentSDK;



    InterstitialAd interstitialAd;

    private AdView adView;





    /**
     * Shared across screens through get_current_matrix and set_currentmatrix, and it is the only
     * slot they store.
     */
    public static Matrix matrix0 = new Matrix();


    /**
     * Checked and requested together in goToMain with request code 1.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    /**
     * Adds a banner 250 high to banner_container and starts loading it; onDestroy relies on adView
     * being set here.
     */
    private void initBannerAd() {


        String strbanner = getResources().getString(R.string.bigbanner);
         adView = new AdView(this, strbanner, AdSize.RECTANGLE_HEIGHT_250);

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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_main);

        initConsentSDK(this);

        // The stored flag is checked first, so once consent is recorded neither the network nor
        // the EEA location is queried again.
        if(!isConsentDone()&&isNetworkAvailable()&&ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                    // Records consent so later launches skip the dialog, closes the dialog kept by
                    // the SDK builder, then loads the interstitial.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }
        // Runs in both branches, whether or not consent is still being asked.
        initBannerAd();


    }
    /**
     * If an interstitial is ready, the theme grid opens only after the ad closes. Otherwise, also
     * while consent is still being asked and no interstitial exists yet, it opens at once.
     */
    public void start(View view)
    {
        if(interstitialAd != null && interstitialAd.isLoaded())
        {
            // The listener is replaced on each tap, so closing the ad opens the screen chosen by
            // the latest tap.
            interstitialAd.setAdListener(new AdListener()
            {
                public void onAdClosed() {
                    startActivity(new Intent(Will_STech_MainActivity.this, Will_STech_ThemeGrid.class));
                }
            });

            interstitialAd.show();

        }
        else {
            startActivity(new Intent(this, Will_STech_ThemeGrid.class));

        }
    }

    /**
     * Same flow as start(), but the destination is the saved-work screen.
     */
    public void myWork(View view)
    {
        if(interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.setAdListener(new AdListener()
            {
                public void onAdClosed() {
                    startActivity(new Intent(Will_STech_MainActivity.this, Will_STech_MyWork.class));
                }
            });

            interstitialAd.show();

        }
        else {
            startActivity(new Intent(this, Will_STech_MyWork.class));

        }
    }

    /**
     * For n 0 this returns the shared matrix0 object itself, so changes to it change the shared
     * state; any other n gets a new identity matrix.
     */
    public static Matrix get_current_matrix(int n) {
        Matrix temp_matrix = new Matrix();
        if (n == 0) {
            temp_matrix = matrix0;
        }
        return temp_matrix;
    }

    /**
     * Only n 0 is stored, and other indexes are ignored.
     */
    public static void set_currentmatrix(int n, Matrix matrix) {
        if (n == 0) {
            matrix0 = matrix;
        }
    }
    /**
     * Returns true below API 23, or when context or permissions is null; otherwise it returns
     * false at the first permission not granted, so read granted with write denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    private void loadInterstitial() {

        // Create an ad.
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the fullscreen_id string, and the request is built by
        // ConsentSDK.
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));

        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));



    }

    private void initConsentSDK(Context context) {

        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }
    /**
     * interstitialAd is first created here, and start() and myWork() read it when it exists.
     */
    private void goToMain() {
        loadInterstitial();
        // Permissions are requested only when at least one of the two is missing.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }
    void setPref()
    {
        // The same file and isDone key are read by isConsentDone; apply writes in the background.
        SharedPreferences sharedPref = getSharedPreferences("consentpreff", MODE_PRIVATE);



        SharedPreferences.Editor editor = sharedPref.edit();


        editor.putBoolean("isDone", true);

        editor.apply();

    }

    boolean isConsentDone()
    {
        SharedPreferences sharedPref = getSharedPreferences("consentpreff", MODE_PRIVATE);

        return sharedPref.getBoolean("isDone", false);

    }

    private boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // With no active network this is null, so the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }





}

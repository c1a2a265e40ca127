/*
 * Checks the home screen's start: a banner AdView fills banner_container, and storage permissions
 * are requested until granted. A device in the EEA gets a consent dialog once, and its answer is
 * stored in "consentpreff". The de-rDE qualifier gives the locale country DE, which
 * ConsentSDK.isUserLocationWithinEea counts as EEA.
 */
package williams.softtech.familyphotoeditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static williams.softtech.familyphotoeditor.AppTestSupport.openHome;

@RunWith(RobolectricTestRunner.class)
public class Will_STech_MainActivityTest {

    private Will_STech_MainActivity launch() {
        return openHome();
    }

    @Test
    public void homeShowsBannerAndAsksForStorage() {
        Will_STech_MainActivity main = launch();
        LinearLayout banner = main.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertArrayEquals(main.PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // With the default locale no consent dialog may appear, since its country is not in the
        // EEA list.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once these three are granted, a fresh launch must request nothing, so they are taken to
        // cover main.PERMISSIONS.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaUserIsAskedOnce() {
        Will_STech_MainActivity main = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Before the answer no interstitial exists; "start" still opens the themes.
        main.findViewById(R.id.start).performClick();
        assertEquals(Will_STech_ThemeGrid.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));

        // reset forgets the last dialog, so the check below sees only what the second launch
        // shows. The stored isDone flag is expected to prevent a second question.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

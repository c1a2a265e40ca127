// Stand-in for the ad consent service: the EEA is judged from the device's country, and the
// question is a plain dialog whose answer goes to the callback. Nothing is sent anywhere.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;

public class ConsentSDK {

    private static final String EEA = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT "
            + "RO SK SI ES SE IS LI NO";

    private final Context context;

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return !country.isEmpty() && Arrays.asList(EEA.split(" ")).contains(country);
    }

    /**
     * Gives a plain request whatever was answered, while the library's version adds a
     * non-personalised-ads extra when the user chose that.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /**
     * Shows Builder.dialog; either answer reaches the callback.
     */
    public void checkConsent(final ConsentCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true);
            }
        };
        Builder.dialog = new AlertDialog.Builder(context)
                .setMessage("May we show you personalised ads?")
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .setCancelable(false)
                .show();
    }

    public static class Builder {
        public static AlertDialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}

// Stand-in for the ad service's request: the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Empty with a public constructor here, while the library builds requests through
 * AdRequest.Builder.
 */
public class AdRequest {
}

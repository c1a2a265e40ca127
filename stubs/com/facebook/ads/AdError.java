// Stand-in for the ad network's error type: the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Empty here, while the library's AdError carries an error code and message.
 */
public class AdError {
}

// Stand-in for the ad network's ad type: the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Empty here, while the library's Ad declares methods such as destroy.
 */
public interface Ad {
}

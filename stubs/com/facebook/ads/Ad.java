/*
 * Stand-in for the ad network SDK's Ad type (ad service, not served here): the ad object that the
 * listener callbacks hand back.
 */
package com.facebook.ads;

public interface Ad {
}

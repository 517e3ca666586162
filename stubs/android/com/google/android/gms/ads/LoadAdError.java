// Stand-in for Google Mobile Ads (AdMob, not served here): no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError {
}

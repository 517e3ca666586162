// Stand-in for Google Mobile Ads (AdMob, not served here): no ad is ever served.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

// Stand-in for Google Mobile Ads (not served by the registry): the key class of AdMob's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

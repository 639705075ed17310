// Stand-in for the ads SDK, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}

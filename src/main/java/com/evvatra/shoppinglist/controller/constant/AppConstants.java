package com.evvatra.shoppinglist.controller.constant;

public class AppConstants {
    /**
     * The shared click counter runs from 0 to this value, then starts again at 0.
     */
    public static final Integer ADMOB_INTERSTITIAL_MAX = 4;
}

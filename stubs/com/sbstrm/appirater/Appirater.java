// Stand-in for the rating-prompt library, which no registry here serves. It counts launches in
// shared preferences and, at the LAUNCHES_UNTIL_PROMPT-th, offers once to open the app's store page.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final String PREFERENCES = "appirater";
    private static final String LAUNCH_COUNT = "launch_count";

    public static void appLaunched(Context context, Object listener) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int launches = preferences.getInt(LAUNCH_COUNT, 0) + 1;
        preferences.edit().putInt(LAUNCH_COUNT, launches).apply();
        if (launches == LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(context)
                    .setMessage("Rate this app?")
                    .setPositiveButton("Rate", (dialog, which) -> rateApp(context))
                    .setNegativeButton("Not now", null)
                    .show();
        }
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

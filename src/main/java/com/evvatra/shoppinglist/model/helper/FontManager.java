/*
 * Loads a Typeface from a path under the app's assets; nothing here caches the result.
 */
package com.evvatra.shoppinglist.model.helper;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    public static Typeface getTypeface(Context context, String assetPath) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }
}

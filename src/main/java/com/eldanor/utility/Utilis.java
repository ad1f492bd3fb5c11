/*
 * Holds two helpers: the private "purchase" preferences file, and today's date in the form saved
 * records keep.
 */
package com.eldanor.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utilis {

    public static SharedPreferences sharedPrefrencePurchase(Context context) {
        return context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
    }

    /** The date a saved record keeps, such as 17-12-2026. */
    public static String todaydate() {
        // Locale.US keeps ASCII digits whatever the device locale, and the default time zone
        // decides which day it is.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}

package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play's in-app billing (a billing service, not rebuilt here). Nothing is
 * bought here, so every item answers "not owned"; only a test's own call to setOwnedForTest
 * changes that. Like the store, it answers later, on the main thread.
 */
public class Billing {

    public interface OwnedListener {
        void onOwned(boolean owned);
    }

    private static boolean owned;

    public static void setOwnedForTest(boolean isOwned) {
        owned = isOwned;
    }

    public static void queryOwned(String sku, final OwnedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOwned(owned);
            }
        });
    }
}

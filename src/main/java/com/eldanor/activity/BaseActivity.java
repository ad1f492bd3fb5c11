package com.eldanor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.Billing;

/**
 * Asks the store whether the premium item is owned. The answer arrives after the subclass has set
 * its content view, and updateUi then shows or hides what premium removes.
 */
public abstract class BaseActivity extends Activity {

    static final String SKU_PREMIUM = "premium";
    protected boolean mIsPremium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Billing.queryOwned(SKU_PREMIUM, new Billing.OwnedListener() {
            @Override
            public void onOwned(boolean owned) {
                mIsPremium = owned;
                updateUi();
            }
        });
    }

    public abstract void updateUi();
}

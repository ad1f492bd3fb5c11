/*
 * Shows the installed app's version name, prefixed with "Version", on the settings screen.
 */
package com.eldanor.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.eldanor.R;

public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TextView txtversion = findViewById(R.id.txt_version);
        // The lookup of the app's own package must still handle the checked exception. On failure
        // the text view keeps its layout text and the error is only logged.
        try {
            txtversion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Version", e.toString());
        }
    }
}

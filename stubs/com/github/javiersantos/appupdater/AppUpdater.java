package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.github.javiersantos.appupdater.enums.Display;

/**
 * Stand-in for the AppUpdater library (not served by the registries here), with the members the
 * app calls. start() compares the installed version code with the newest one the store reports,
 * and shows a dialog when the store has a newer one. The store is a stand-in as well: it reports
 * the version code a caller set with setStoreVersionCode, and nothing newer until then.
 */
public class AppUpdater {

    private static int storeVersionCode;
    private final Context context;
    private boolean showAppUpdated = true;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public static void setStoreVersionCode(int versionCode) {
        storeVersionCode = versionCode;
    }

    /** The dialog is the one display this stand-in has. */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater showAppUpdated(Boolean showAppUpdated) {
        this.showAppUpdated = showAppUpdated;
        return this;
    }

    public void start() {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (storeVersionCode > installed) {
            builder.setTitle("Update available").setMessage("A new version of this app is available.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    }).setNegativeButton("Later", null).show();
        } else if (showAppUpdated) {
            builder.setMessage("This app is up to date.").setPositiveButton("Ok", null).show();
        }
    }
}

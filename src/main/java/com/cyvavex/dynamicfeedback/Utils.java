/*
 * Keeps helpers that activities share. The static methods need only a Context: they read, write
 * and remove strings in the private "myPrefs" preference file, and they check for a connected
 * network. The alert and validation methods need an instance. Its constructor casts the Context to
 * an Activity, so it must be built from an Activity. Every alert call overwrites the shared
 * builder and dialog fields, so these only ever hold the most recent alert.
 */
package com.cyvavex.dynamicfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.util.regex.Pattern;

/*
Common helpers for preferences, connectivity checks, alerts and e-mail validation
*/
public class Utils {

    private final Pattern EMAIL_ADDRESS_PATTERN
            = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    Activity activity;
    Context context;
    AlertDialog dialog;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * The cast throws ClassCastException unless con is an Activity, and the alert methods depend
     * on it for runOnUiThread and finish.
     */
    public Utils(Context con) {
        context = con;
        activity = (Activity) con;
    }


    /**
     * Returns the stored string for key, or null when the key was never set or has been deleted,
     * so callers test the result against null rather than getting a boolean.
     */
    public static String SharedPreferencesContain(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        String id = myPrefs.getString(key, null);
        return id;

    }

    /**
     * commit writes synchronously before returning, so a SharedPreferencesContain call made right
     * after sees the new value.
     */
    public static void setSharedPreferences(Context context, String key, String Value) {
        SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString(key, Value);
        prefsEditor.commit();

    }

    /**
     * Removing an absent key leaves the file as it was; either way SharedPreferencesContain
     * returns null for that key afterwards.
     */
    public static void deleteSharedPreferences(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit().remove(key);
        prefsEditor.commit();

    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from worker threads such as the
     * network helpers. Back presses and outside taps cannot dismiss it. Its single button either
     * finishes the activity or, when closeActivity is false, moves focus to editTextObject if one
     * was passed.
     */
    public void alertSingleButton(final String title, final String message, final String button1Text, final boolean closeActivity, final EditText editTextObject) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder = new AlertDialog.Builder(context);
                dialog = alertDialogBuilder
                        .setTitle(title)
                        .setMessage(message)
                        .setIcon(R.drawable.eicon)
                        .setCancelable(false)
                        .setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (closeActivity) {
                                    activity.finish();
                                } else {
                                    if (editTextObject != null)
                                        editTextObject.requestFocus();
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * Builds the same non-cancelable dialog, with the icon and the same button behaviour, as
     * alertSingleButton.
     */
    public void alertdynamicEditText(final String title, final String message, final String button1Text, final boolean closeActivity, final EditText editTextObject) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder = new AlertDialog.Builder(context);
                dialog = alertDialogBuilder
                        .setTitle(title)
                        .setMessage(message)
                        .setIcon(R.drawable.eicon)
                        .setCancelable(false)
                        .setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (closeActivity) {
                                    activity.finish();
                                } else {
                                    if (editTextObject != null) {
                                        editTextObject.requestFocus();
                                    }
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * Behaves like alertSingleButton but sets no icon on the dialog.
     */
    public void alertSingleButt(final String title, final String message, final String button1Text, final boolean closeActivity, final EditText editTextObject) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogBuilder = new AlertDialog.Builder(context);
                dialog = alertDialogBuilder
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (closeActivity) {
                                    activity.finish();
                                } else {
                                    if (editTextObject != null) {
                                        editTextObject.requestFocus();
                                    }
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }


    /**
     * Rejects empty text before running the pattern; a null str throws NullPointerException from
     * equals.
     */
    public boolean emailValidation(String str) {
        if (!str.equals("") && EMAIL_ADDRESS_PATTERN.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

}

/*
 * Reads values from the private "MyPreferences" file. One method is a plain string lookup; the
 * other reads a whitelist of package names stored as a single JSON string array under "whitelist".
 * Utils.checkLockedItem calls getLocked to decide whether a package is on that list.
 */
package com.telvavel.battery.saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferAppList {

    private static final String MyPREFERENCES = "MyPreferences";
    private static final String WHITE_LIST = "whitelist";

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    // Returns the saved whitelist, or null if none has been saved
    ArrayList<String> getLocked(Context context) {
        ArrayList<String> lockedItems;
        SharedPreferences sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (sharedPref.contains(WHITE_LIST)) {
            String json = sharedPref.getString(WHITE_LIST, null);
            Gson gson = new Gson();
            // Gson parses the stored JSON array into a String array, which is then copied into a
            // new ArrayList so callers get a resizable list.
            String[] whiteListArray = gson.fromJson(json, String[].class);
             lockedItems = new ArrayList<String>(Arrays.asList(whiteListArray));
        }else{
            lockedItems = null;
        }
        return lockedItems;
    }


}

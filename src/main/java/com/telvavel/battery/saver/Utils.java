/*
 * Static helpers for filtering packages and displaying sizes. They test whether an app was
 * installed by the user and look up the whitelist through PreferAppList. Two converters scale a
 * byte count to the largest unit from B to GB in powers of 1024, one returning formatted text and
 * one returning a StorageSize value and suffix.
 */
package com.telvavel.battery.saver;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

public class Utils {
    /**
     * The private constructor means only the static methods are used.
     */
    private Utils() {
    }

    public static boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        // True only when neither the system flag nor the updated-system flag is set, so updated
        // system apps also count as system.
        return (ai.flags & mask) == 0;
    }

    /**
     * Returns false when packageName is on the saved whitelist and true otherwise, including when
     * no whitelist has been saved.
     */
    public static boolean checkLockedItem(Context context, String packageName){
        ArrayList<String > arrayList = new PreferAppList().getLocked(context);
        if (arrayList != null) {
            for (String item : arrayList) {
                if (item.equals(packageName)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String convertStorage(long size) {
        long GB = 1024 * 1024 * 1024;
        long MB = 1024 * 1024;
        long KB = 1024;
        String resultBuffer = "";
        if (size >= GB) {
            float f = (float) size / GB;
            // String.format uses the default locale, so the decimal separator may be a comma.
            resultBuffer = String.format("%.1f GB", f);
        } else if (size >= MB) {
            float f = (float) size / MB;
            // Above 100 units the decimal is dropped: 150 MB gives "150 MB", while 1536 bytes
            // gives "1.5 KB" and exactly 100 MB keeps "100.0 MB".
            if (f > 100)
                resultBuffer = String.format("%.0f MB", f);
            else
                resultBuffer = String.format("%.1f MB", f);
        } else if (size >= KB) {
            float f = (float) size / KB;
            if (f > 100)
                resultBuffer = String.format("%.0f KB", f);
            else
                resultBuffer = String.format("%.1f KB", f);
        } else
            resultBuffer = String.format("%d B", size);
        return resultBuffer;
    }

    /**
     * Uses the same thresholds as convertStorage but does no rounding; 1536 bytes gives the value
     * 1.5 and the suffix "KB".
     */
    public static StorageSize convertStorageSize(long size) {
        long GB = 1024 * 1024 * 1024;
        long MB = 1024 * 1024;
        long KB = 1024;
        StorageSize storageSize = new StorageSize();

        if (size >= GB) {
            float f = (float) size / GB;
            storageSize.suffix = "GB";
            storageSize.value = f;
        } else if (size >= MB) {
            float f = (float) size / MB;
            storageSize.suffix = "MB";
            storageSize.value = f;


        } else if (size >= KB) {
            float f = (float) size / KB;
            storageSize.suffix = "KB";
            storageSize.value = f;


        } else {
            storageSize.suffix = "B";
            storageSize.value = size;
        }

        return storageSize;
    }


}

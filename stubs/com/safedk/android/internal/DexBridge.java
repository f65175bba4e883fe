// Stand-in for the SafeDK SDK's start-up hook (not served by a public registry): it does nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}

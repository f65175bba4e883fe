// Stand-in for the Google Mobile Ads type AdLoader, which the app names only as a field type.
package com.google.android.gms.ads;

public class AdLoader {
}

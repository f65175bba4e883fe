// Stand-in for the Meta Audience Network ad SDK type NativeAdLayout, which the app names only as a field type.
package com.facebook.ads;

public class NativeAdLayout {
}

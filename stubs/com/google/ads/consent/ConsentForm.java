// Stand-in for Google's consent SDK type ConsentForm, which the app names only as a field type.
package com.google.ads.consent;

public class ConsentForm {
}

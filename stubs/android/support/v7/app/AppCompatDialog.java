// Replacement for the pre-androidx support-library member that RatingDialog 1.0.8 calls; it hands on to androidx.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}

// Stand-in for the Dgad ad SDK: no ads are fetched or shown.
package ir.dgad;

import android.content.Context;

public class Dgad {
    public static void setDisabled(boolean disabled) {
    }

    public static void showRandomPopup(Context context) {
    }

    public static void showFullAd(Context context) {
    }
}

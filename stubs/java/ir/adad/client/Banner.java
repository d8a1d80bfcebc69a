// Stand-in for the Adad banner: an empty view where the ad would be.
package ir.adad.client;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}

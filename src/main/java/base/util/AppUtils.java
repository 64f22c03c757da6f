package base.util;

import android.content.Context;

/**
 * App and device helpers.
 */
public class AppUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

package app.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The two permissions the floating clicker needs: drawing over other apps, and the app's
 * accessibility service being enabled.
 */
public class AccessibilityUtils {

    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23. It must return true before the overlay
        // dialogs can be shown.
        return Settings.canDrawOverlays(context);
    }

    /** serviceName is "package/class", as the system lists enabled services. */
    public static boolean isAccessibilityServiceEnabled(Context context, String serviceName) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is null or empty when no accessibility service is enabled.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        while (splitter.hasNext()) {
            // Entries are separated by ':'. Case is ignored, but the whole package/class string
            // must equal one entry, so a partial name never matches.
            if (splitter.next().equalsIgnoreCase(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system's accessibility settings; the result comes back as request 1001. */
    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 1001);
    }
}

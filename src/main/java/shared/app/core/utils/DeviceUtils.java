package shared.app.core.utils;

import android.content.Context;

import java.io.File;
import java.net.NetworkInterface;

/**
 * Device helpers for the device id sent with every request.
 */
public class DeviceUtils {

    /** The file that keeps the device id across launches. */
    public static File getIdFile(Context context) {
        // Kept in the app's private files directory, so clearing the app's data removes it.
        return new File(context.getFilesDir(), "DeviceIdFile");
    }

    /** The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or "" when the device has none. */
    public static String getMacAddress() throws Exception {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
        StringBuilder address = new StringBuilder();
        for (int i = 0; mac != null && i < mac.length; i++) {
            // %02x keeps each byte at two digits and prints a negative byte as its unsigned value,
            // e.g. -1 as ff; the first byte gets no colon.
            address.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
        }
        return address.toString();
    }
}

/*
 * Runnable that looks up the package at the service's last script path and, when one is found,
 * stores its icon and label on the service. MoveQuatoTouchHandler posts it to the main looper
 * after adding a point. A null lookup leaves appIcon and appName as they were.
 */
package app.recording.listener;

import android.content.pm.PackageInfo;

import base.util.AppUtils;
import com.torsatra.shudaxia.service.RecordingService;

public class AppInfoLoader implements Runnable {
    public final  MoveQuatoTouchHandler host;

    public AppInfoLoader(MoveQuatoTouchHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        PackageInfo packageInfo = AppUtils.getPackageInfo(host.service.lastScriptPath, host.service);
        if (packageInfo != null) {
            host.service.appIcon = packageInfo.applicationInfo.loadIcon(host.service.getPackageManager());
            host.service.appName = packageInfo.applicationInfo.loadLabel(host.service.getPackageManager()).toString();
        }
    }
}

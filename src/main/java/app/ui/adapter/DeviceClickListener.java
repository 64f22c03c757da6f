/*
 * Login-history row click handler; its constructor and onClick both do nothing.
 */
package app.ui.adapter;

import android.view.View;

public class DeviceClickListener implements View.OnClickListener {
    public DeviceClickListener(LoginHistoryAdapter adapter) {
    }

    @Override
    public void onClick(View v) {

    }
}

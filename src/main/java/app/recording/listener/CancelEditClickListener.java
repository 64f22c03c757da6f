/*
 * Closes the point-edit dialog without applying its fields, first redrawing the point overlays
 * with the service's autoHide setting; any exception is swallowed.
 */
package app.recording.listener;

import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

import java.util.HashMap;
import java.util.Map;

public class CancelEditClickListener implements View.OnClickListener {
    public final RecordingService service;

    public CancelEditClickListener( RecordingService service )
    {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        try {
            if(service.editDialog != null)
            {
                // The views are refreshed before the dialog goes away, in the same order the
                // confirm listener uses.
                service.updatePointViews(service.autoHide);
                service.editDialog.dismiss();
            }else
            {
                Map<String, Integer> map = new HashMap();
                map.put("cancel_edit_null",1);
            }
        }catch (Exception e)
        {
            Map<String, Integer> map = new HashMap();
            map.put("cancel_exception",1);

        }
    }
}

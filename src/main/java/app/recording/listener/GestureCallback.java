/*
 * Gesture result callback for dispatched accessibility gestures; both the completion and
 * cancellation hooks only call the base implementation, so no state changes here.
 */
package app.recording.listener;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

import com.torsatra.shudaxia.service.AutoClickService;

public class GestureCallback extends AccessibilityService.GestureResultCallback {

    public GestureCallback(AutoClickService service) {
    }


    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
    }
}

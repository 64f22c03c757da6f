// Stand-in for the SensorsData analytics SDK (not served): records the tracked events in memory
// and sends none.
package com.sensorsdata.analytics.android.sdk;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public final List<String> trackedEvents = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventName) {
        trackedEvents.add(eventName);
    }
}
